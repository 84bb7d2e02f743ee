package com.pelnozo.ooolib.provider;

import android.content.Context;
import com.pelnozo.ooolib.StringResources;

public class SnoozeLabels {

	public static String getSnoozeLabel(Context context, int hours) {
		String label;

		switch (hours) {
		case 1:
			label = context.getString(StringResources.one);
			break;

		case 2:
			label = context.getString(StringResources.two);
			break;

		case 3:
			label = context.getString(StringResources.three);
			break;

		case 4:
			label = context.getString(StringResources.four);
			break;

		// Only 1 to 4 hours have their own label. Any other value, including 0 or a negative one,
		// reads as "until app opens".
		default:
			label = context.getString(StringResources.until_app_opens);
			break;
		}

		return label;
	}

}
