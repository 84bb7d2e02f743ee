/*
 * Receives the result of the do-not-disturb time-range dialog. Saving stores start, end and days
 * in the default shared preferences and refreshes the fragment's doNotDisturbHelper. Both saving
 * and cancelling dismiss the dialog and clear the fragment's dialog field.
 */
package com.pelnozo.ooolib.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.TimeRangeListener;

class DndTimeListener implements TimeRangeListener {

	final AutoResponseSettingsFragment fragment;
	
	DndTimeListener(AutoResponseSettingsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onSave(DialogFragment dialog, int startHour, int startMin,
			int endHour, int endMin, int days) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		SharedPreferences.Editor editor = preferences.edit();

		
		editor.putInt("do_not_disturb_start_hour", startHour);
		editor.putInt("do_not_disturb_start_min", startMin);
		editor.putInt("do_not_disturb_end_hour", endHour);
		editor.putInt("do_not_disturb_end_min", endMin);
		editor.putInt("do_not_disturb_days", days);
		// commit writes synchronously, so the values are stored before the helper is told to
		// refresh.
		editor.commit();
		
		fragment.doNotDisturbHelper.notifyDataSetChanged();
		dialog.dismiss();
		fragment.dialog = null;
		
	}

}
