/*
 * Converts between sync intervals in milliseconds and their localized labels; both directions fall
 * back to ten minutes for anything unrecognized.
 */
package com.pelnozo.ooolib.provider;

import android.content.Context;

import com.pelnozo.ooolib.StringResources;

public class SyncIntervals {

	/**
	 * Compares the label with each localized string in turn. A label that matches none returns
	 * 600000, the ten-minute value, and a null label throws on equals.
	 */
	public static int getIntervalForLabel(Context context, String label) {
		int retVal = 10 * 60000;

		if (label.equals(context.getString(StringResources.push_email))) {
			retVal = -1;
		} else if (label.equals(context.getString(StringResources.every_minute))) {
			retVal = 60000;
		} else if (label.equals(context
				.getString(StringResources.every_5_minutes))) {
			retVal = 5 * 60000;
		} else if (label.equals(context
				.getString(StringResources.every_10_minutes))) {
			retVal = 10 * 60000;
		} else if (label.equals(context
				.getString(StringResources.every_15_minutes))) {
			retVal = 15 * 60000;
		} else if (label.equals(context
				.getString(StringResources.every_30_minutes))) {
			retVal = 30 * 60000;
		} else if (label.equals(context
				.getString(StringResources.every_hour))) {
			retVal = 60 * 60000;
		}
		
		return retVal;
	}

	/**
	 * Unlisted intervals such as 120000 get the ten-minute label, so passing that label back to
	 * getIntervalForLabel yields 600000 rather than the original value.
	 */
	public static String getLabelForInterval(Context context, int interval) {
		String lbl = null;
		switch (interval) {
		case -1:
			lbl = context.getString(StringResources.push_email);
			break;
		case 60000:
			lbl = context.getString(StringResources.every_minute);
			break;
		case 5 * 60000:
			lbl = context.getString(StringResources.every_5_minutes);
			break;
		case 10 * 60000:
			lbl = context.getString(StringResources.every_10_minutes);
			break;
		case 15 * 60000:
			lbl = context.getString(StringResources.every_15_minutes);
			break;
		case 30 * 60000:
			lbl = context.getString(StringResources.every_30_minutes);
			break;
		case 60 * 60000:
			lbl = context.getString(StringResources.every_hour);
			break;
		default:
			lbl = context.getString(StringResources.every_10_minutes);
			break;
		}

		return lbl;
	}

}
