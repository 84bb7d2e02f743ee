/*
 * Saves the chosen end date to shared preferences and shows it in the fragment's end-date row,
 * formatted by the fragment.
 */
package com.pelnozo.ooolib.fragment;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.DateSetListener;

class EndDateSetListener implements DateSetListener {

	final AutoResponseSettingsFragment fragment;
	
	EndDateSetListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDateSet(android.support.v4.app.DialogFragment dialog, int year, int month, int day) {

		SharedPreferences.Editor editor = AutoResponseSettingsFragment.prefs.edit();
		editor.putInt("end_day", day);
		editor.putInt("end_month", month);
		editor.putInt("end_year", year);
		// commit writes synchronously before the preview changes. The month is stored exactly as
		// the picker passes it, and formatDate gets the same value.
		editor.commit();
		TextView tv = (TextView) fragment.endDateRow.findViewById(ResourceIds.txt_preview);
		tv.setText(fragment.formatDate(day, month, year));
	}
}
