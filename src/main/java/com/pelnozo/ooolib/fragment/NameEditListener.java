/*
 * Receives the alert name typed into a text dialog. A non-empty name is shown in the name row's
 * preview and written through the content provider to the alert row whose _id is this alert's id,
 * then the dialog is closed.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.provider.ProviderUris;

class NameEditListener implements TextInputCallback {

	final AlertEditFragment fragment;

	NameEditListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onTextEntered(DialogFragment dialog, String text) {
		// Empty or null input does nothing, and the dialog stays open because dismiss is called
		// only in this branch.
		if (!TextUtils.isEmpty(text)) {
			View row = fragment.listAdapter.getRowView(ResourceIds.alert_name);
			TextView txtPreview = (TextView) row
					.findViewById(ResourceIds.txt_preview);
			txtPreview.setText(text);

			ContentResolver resolver = fragment.getActivity()
					.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("name", text);
			resolver.update(ProviderUris.alertUri, values, "_id=?",
					new String[] { Integer.toString(fragment.alert.alertId) });
			dialog.dismiss();
			fragment.dialog = null;
		}
	}

}
