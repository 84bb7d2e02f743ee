/*
 * Handles the repeat-count dialog. A chosen count is written to the alert row at the fragment
 * cursor's current position, mirrored into repeatAdapter, and the dialog is closed. Cancel only
 * closes the dialog and drops the fragment's reference.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BaseColumns;

import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Uses the fully qualified interface name because this class has the same simple name as the
 * interface it implements.
 */
class RepeatCountListener implements
		com.pelnozo.ooolib.dialogs.RepeatCountListener {

	final AutoResponseSettingsFragment fragment;
	
	RepeatCountListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(android.support.v4.app.DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}
	
	@Override
	public void onRepeatCountSelected(android.support.v4.app.DialogFragment dialog, int repeatCount) {
		ContentResolver cr = fragment.getActivity().getContentResolver();
		ContentValues cv = new ContentValues();
		// The fragment's cursor must already be on the alert row being edited when the dialog
		// returns.
		int id = fragment.cursor.getInt(fragment.cursor.getColumnIndex(BaseColumns._ID));
		cv.put("repeatCount", Integer.valueOf(repeatCount));
		// The count of updated rows is not checked; repeatAdapter is updated either way.
		cr.update(ProviderUris.alertUri, cv, BaseColumns._ID + "=?", new String[] { Integer.toString(id) });
		fragment.repeatAdapter.setRepeatCount(repeatCount);
		dialog.dismiss();
		fragment.dialog = null;
	}

}
