/*
 * Handles the subject text dialog. Entered text is written to the subject column of the alert row
 * whose _ID is 1, copied into the subject row's edit field, and the dialog is closed. Cancel only
 * closes the dialog and, unlike the other dialog listeners, does not clear the fragment's dialog
 * field.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BaseColumns;
import android.util.Log;
import android.widget.EditText;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.provider.ProviderUris;

class SubjectEditListener implements TextInputCallback {

	final AutoResponseSettingsFragment fragment;
	
	SubjectEditListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(android.support.v4.app.DialogFragment dialog) {
		dialog.dismiss();
	}
	
	@Override
	public void onTextEntered(android.support.v4.app.DialogFragment dialog, String text) {
		EditText edit = (EditText) fragment.subjectRow.findViewById(ResourceIds.edt);
		ContentResolver cr = fragment.getActivity().getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("subject", text);
		// The target row is always _ID 1, not the fragment cursor's row. When no row matches, only
		// an empty log entry is written.
		int affected = cr.update(ProviderUris.alertUri, cv, BaseColumns._ID + "=?", new String[] { "1" });
		if (affected <= 0) {
			Log.e("", "");
		}
		// The field shows the new text whether or not the update matched a row.
		edit.setText(text);
		dialog.dismiss();
	}
}
