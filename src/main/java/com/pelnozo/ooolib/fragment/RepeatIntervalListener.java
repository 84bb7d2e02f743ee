/*
 * Handles the repeat-interval dialog. A chosen number of minutes is stored in the repeatInterval
 * column of the alert row at the fragment cursor's current position. The value is then passed to
 * repeatAdapter and the dialog is closed. Cancel only closes it and clears the fragment's dialog
 * reference.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BaseColumns;

import com.pelnozo.ooolib.dialogs.RepeatIntervalCallback;
import com.pelnozo.ooolib.provider.ProviderUris;

class RepeatIntervalListener implements RepeatIntervalCallback {

	final AutoResponseSettingsFragment fragment;
	
	RepeatIntervalListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(android.support.v4.app.DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}
	
	@Override
	public void onRepeatIntervalChosen(android.support.v4.app.DialogFragment dialog, int minutes) {
		ContentResolver cr = fragment.getActivity().getContentResolver();
		ContentValues cv = new ContentValues();
		// Reads the id from whatever row the fragment's cursor is on, so that cursor must be
		// positioned on the edited alert.
		int id = fragment.cursor.getInt(fragment.cursor.getColumnIndex(BaseColumns._ID));
		cv.put("repeatInterval", Integer.valueOf(minutes));
		// The update result is not checked, and the adapter shows the new interval even if no row
		// matched.
		cr.update(ProviderUris.alertUri, cv, BaseColumns._ID + "=?", new String[] { Integer.toString(id) });
		fragment.repeatAdapter.setRepeatInterval(minutes);
		dialog.dismiss();
		fragment.dialog = null;
	}
}
