/*
 * Applies the result of the description text dialog to the owning AccountEditFragment. A changed
 * value is written to accountModel, flags it dirty and is shown in the description row's preview.
 * Entry and cancel both dismiss the dialog and clear owner.dialogFragment.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class DescriptionDialogListener implements TextInputCallback {
	
	final AccountEditFragment owner;

	DescriptionDialogListener(AccountEditFragment frag) {
		this.owner = frag;			
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		// Any exception from dismiss is swallowed, so dialogFragment below is still cleared.
		try {
			dialog.dismiss();
		}
		catch (Exception e) {
		}	
		owner.dialogFragment = null;
	}

	@Override
	public void onTextEntered(DialogFragment dialog, String text) {
		// Unchanged text, including null against null, leaves dirty untouched and the row as
		// is.
		if (!TextUtils.equals(text, owner.accountModel.description)) {
			owner.accountModel.dirty = true;
			owner.accountModel.description = text;
			((TextView)owner.listAdapter.getRowView(ResourceIds.description).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.description);
		}
		try {
			dialog.dismiss();
		}
		catch (Exception e) {
		}
		owner.dialogFragment = null;
	}
}
