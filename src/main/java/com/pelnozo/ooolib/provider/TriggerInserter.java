package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class TriggerInserter {

	/**
	 * Insert a new trigger.
	 *
	 * @param context Context of the calling activity.
	 * @param alertId Unique identifier of the alert which this trigger
	 *                belongs.
	 * @param triggerType Type of the new trigger.
	 * @param triggerValue Value of the new trigger.
	 */

	static void insertTrigger(Context context, String alertId,
			int triggerType, String triggerValue) {
		ContentResolver resolver = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put("alert_id", alertId);
		values.put("triggerType", triggerType);
		values.put("triggerValue", triggerValue);
		// Every trigger gets fireOrder 0.
		values.put("fireOrder", 0);

		Uri uri = resolver.insert(ProviderUris.triggerUri, values);

		// A failed insert is only logged, with the values. Nothing is returned, so the caller
		// cannot detect it, and its alert stays without a trigger.
		if (uri == null) {

			Log.e(ProviderUris.TAG, "insert failed: " + values);

		}

	} 

}
