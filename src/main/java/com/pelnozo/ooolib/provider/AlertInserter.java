package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.StringResources;

public class AlertInserter {

	private static final String logTag = AlertInserter.class.getName();

	/**
	 * Insert a new alert.
	 *
	 * @param context Context of the calling activity.
	 * @param profileId Unique identifier of the profile which this alert
	 *                  belongs.
	 * @param triggerType Type of the new trigger; type 5 inserts no trigger.
	 * @param triggerValue Value of the new trigger, also used as the alert
	 *                     name.
	 * @param fireOrder Fire order of the alert.
	 * @param messageType Message type of the alert.
	 */

	public static void insertAlert(Context context, int profileId,
			int triggerType, String triggerValue, int fireOrder, int messageType) {

		ContentResolver resolver = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put("profile_id", profileId);
		values.put("name", triggerValue);
		values.put("fireOrder", fireOrder);
		values.put("overrideSilent", 0);
		values.put("repeat", 0);
		values.put("repeatCount", 1);
		// Repeat interval in milliseconds: 24 * 60 * 60 * 1000 = 86400000, one day. This matches
		// the one-day entry in IntervalLabels.
		values.put("repeatInterval", 86400000);
		values.put("displayName",
				context.getString(StringResources.default_sound_name));
		values.put("soundType", 8);
		values.put("soundFile",
				"Alerts/Instruments/BellChime.mp3");
		values.put("showLocalNotice", 1);
		values.put("type", 2);
		values.put("messageType", messageType);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		values.put("ttsAfter",
				prefs.getString("tts_after", ""));
		values.put("ttsPreSender",
				prefs.getString("tts_pre_sender",
						"Message From"));

		
		// Message type 0 gets "Subject" as its default label and every other type gets "Text". A
		// stored tts_pre_subject value overrides both.
		if(messageType == 0)
		{
			values.put("ttsPreSubjecct",
					prefs.getString("tts_pre_subject",
							"Subject"));
		}
		else
		{
			values.put("ttsPreSubjecct",
					prefs.getString("tts_pre_subject",
							"Text"));			
		}

		
		boolean readSubject = prefs.getBoolean("tts_read_subject",
				true);
		// Stored as 1 or 0. The reading defaults to on when the preference has never been set.
		values.put("ttsReadSubject", readSubject ? 1 : 0);

		// The alert row goes in first, because the trigger needs the id the provider assigns to
		// it.
		Uri uri = resolver.insert(ProviderUris.alertUri, values);

		if (uri == null) {

			// On failure no trigger is inserted, so the alert and its trigger are never half
			// created.
			ActivityHelper.showGenericError(context);

		} else {

			ActivityHelper.showToast(context,
					context.getString(StringResources.alert_created),
					Toast.LENGTH_SHORT);
            // Type 5 makes an alert with no trigger. The id is read from path segment 1 of the
            // returned URI.
            if (triggerType != 5) {
                String alertId = uri.getPathSegments().get(1);
                TriggerInserter.insertTrigger(context, alertId, triggerType,
                        triggerValue);
            }
		}
	}

	/**
	 * Insert the built-in default alert with a fixed identifier.
	 *
	 * @param context Context of the calling activity.
	 * @param profileId Unique identifier of the profile which this alert
	 *                  belongs.
	 * @param messageType Message type of the alert.
	 * @return true on successful insert, otherwise false.
	 */

	static public boolean insertDefaultAlert(Context context, int profileId, int messageType) {

		boolean result = false;
		ContentResolver resolver = context.getContentResolver();

		ContentValues values = new ContentValues();
		// This alert takes the fixed id 1 instead of a provider-assigned one. Unlike insertAlert
		// it also sets overrideVolume.
		values.put("_id", 1);
		values.put("name", context
				.getString(StringResources.default_alert));
		values.put("fireOrder", 0);
		values.put("overrideSilent", 0);
		values.put("overrideVolume", 4);
		values.put("profile_id", profileId);
		values.put("repeat", 0);
		values.put("repeatCount", 1);
		values.put("repeatInterval", 86400000);
		values.put("showLocalNotice", 1);
		values.put("displayName",
				context.getString(StringResources.default_sound_name));
		values.put("soundType", 8);
		values.put("soundFile",
				"Alerts/Instruments/BellChime.mp3");
		values.put("type", 1);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		values.put("ttsAfter",
				prefs.getString("tts_after", ""));
		values.put("ttsPreSender",
				prefs.getString("tts_pre_sender",
						"Message From"));
		
		if(messageType == 0)
		{
			values.put("ttsPreSubjecct",
					prefs.getString("tts_pre_subject",
							"Subject"));
		}
		else
		{
			values.put("ttsPreSubjecct",
					prefs.getString("tts_pre_subject",
							"Text"));			
		}

		boolean readSubject = prefs.getBoolean("tts_read_subject",
				true);
		values.put("ttsReadSubject", readSubject ? 1 : 0);
		values.put("messageType", messageType);

		Uri uri = resolver.insert(ProviderUris.alertUri, values);

		// Failure is only logged and nothing is shown to the user, so callers must check the
		// return value.
		if (uri == null) {

			Log.e(logTag, "insert failed: default alert");

		} else {
			result = true;
		}
		return result;
	}
}
