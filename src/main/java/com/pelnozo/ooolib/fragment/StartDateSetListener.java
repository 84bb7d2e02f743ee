/*
 * Saves the chosen start date to shared preferences and shows it in the fragment's start-date row,
 * formatted by the fragment.
 */
package com.pelnozo.ooolib.fragment;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.DateSetListener;

class StartDateSetListener implements DateSetListener {

	final AutoResponseSettingsFragment fragment;
	
	StartDateSetListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDateSet(android.support.v4.app.DialogFragment dialog, int year, int month, int day) {

		SharedPreferences.Editor editor = AutoResponseSettingsFragment.prefs.edit();
		editor.putInt("start_day", day);
		editor.putInt("start_month", month);
		editor.putInt("start_year", year);
		// commit writes synchronously before the preview changes. The month is stored exactly as
		// the picker passes it, and formatDate gets the same value.
		editor.commit();

		TextView tv = (TextView) fragment.startDateRow.findViewById(ResourceIds.txt_preview);
		tv.setText(fragment.formatDate(day, month, year));
	}
}
