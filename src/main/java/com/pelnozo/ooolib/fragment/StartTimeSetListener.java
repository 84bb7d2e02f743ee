/*
 * Saves the chosen start time as hour and minute preferences, then writes the text from the
 * fragment's formatTime into the start-time row preview.
 */
package com.pelnozo.ooolib.fragment;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TimePickerListener;

class StartTimeSetListener implements TimePickerListener {

	final AutoResponseSettingsFragment fragment;
	
	StartTimeSetListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTimeSet(android.support.v4.app.DialogFragment dialog, int hour, int minute) {
		SharedPreferences.Editor editor = AutoResponseSettingsFragment.prefs.edit();
		editor.putInt("start_hour", hour);
		editor.putInt("start_min", minute);
		// commit finishes the write before the preview text is changed.
		editor.commit();

		TextView tv = (TextView) fragment.startTimeRow.findViewById(ResourceIds.txt_preview);
		tv.setText(fragment.formatTime(hour, minute));
	}
}
