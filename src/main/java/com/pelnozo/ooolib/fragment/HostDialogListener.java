/*
 * Applies the host dialog's result to the owning fragment. Only text that differs from
 * accountModel.host replaces it, sets dirty and is echoed into the host row's preview. Both
 * callbacks then dismiss the dialog and reset owner.dialogFragment to null.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class HostDialogListener implements TextInputCallback {
	
	final AccountEditFragment owner;

	HostDialogListener(AccountEditFragment frag) {
		this.owner = frag;			
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		owner.dialogFragment = null;
	}

	@Override
	public void onTextEntered(DialogFragment dialog, String text) {
		if (!TextUtils.equals(text, owner.accountModel.host)) {
			owner.accountModel.dirty = true;
			owner.accountModel.host = text;
			((TextView)owner.listAdapter.getRowView(ResourceIds.host).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.host);
		}
		// Runs whether or not the host changed.
		dialog.dismiss();
		owner.dialogFragment = null;
	}
}
