/*
 * Maps an alert's repeat count to the localized label shown for it.
 */
package com.pelnozo.ooolib.provider;

import android.content.Context;
import com.pelnozo.ooolib.StringResources;

public class RepeatCountLabels {

	/**
	 * Each label is read through the given context, so it follows that context's locale. For
	 * example, 3 gives the three string and 7 gives until_app_opens.
	 */
	public static String getRepeatCountLabel(Context context, int repeatCount) {
		String label;

		switch (repeatCount) {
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

		// Only a count of 1 to 4 has its own label. Any other value, including 0 or a negative one,
		// reads as "until app opens".
		default:
			label = context.getString(StringResources.until_app_opens);
			break;
		}

		return label;
	}

}
