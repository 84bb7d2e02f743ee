/*
 * Maps a repeat interval in milliseconds to a localized label.
 */
package com.pelnozo.ooolib.provider;

import android.content.Context;
import com.pelnozo.ooolib.StringResources;

public class IntervalLabels {

	public static String getIntervalLabel(Context context, int interval) {
		String label;
		// The cases are whole days in milliseconds, with 86400000 being 24 hours; any other value,
		// 0 included, gets the every_email label.
		switch (interval) {

		case 86400000:
			label = context.getString(StringResources.one_day);
			break;

		case 172800000:
			label = context.getString(StringResources.two_days);
			break;

		case 259200000:
			label = context.getString(StringResources.three_days);
			break;

		case 345600000:
			label = context.getString(StringResources.four_days);
			break;

		default:
			label = context.getString(StringResources.every_email);
			break;
		}
		return label;
	}

}
