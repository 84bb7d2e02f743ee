package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.EditText;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.provider.ProviderUris;

class SubjectDialogListener implements TextInputCallback {

	final AlertEditFragment fragment;

	SubjectDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The user changed their mind and doesn't want to store the subject.
	 */
	@Override
	public void onCancel(DialogFragment dialog) {
		// Only dismisses; nothing is written and fragment.dialog is not changed.
		dialog.dismiss();
	}

	/**
	 * The user has entered the subject text. Save it.
	 */
	@Override
	public void onTextEntered(DialogFragment dialog, String text) {
		EditText editText = (EditText) fragment.subjectView
				.findViewById(ResourceIds.edt);
		ContentResolver resolver = fragment.getActivity()
				.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("subject", text);
		// Updates the subject of the alert whose _ID equals alert.alertId; zero rows means no alert
		// matched.
		int numRows = resolver
				.update(ProviderUris.alertUri, values, BaseColumns._ID
						+ "=?", new String[] { Integer
						.toString(fragment.alert.alertId) });
		if (numRows <= 0) {
			Log
					.e("", "");
		}
		// The field shows the new text even when no row was updated.
		editText.setText(text);
		dialog.dismiss();
	}	
}
