/*
 * Applies the email address dialog's result to the owning fragment's accountModel, marking it
 * dirty and refreshing the email_address row preview only when the text differs. Both callbacks
 * end by dismissing and clearing owner.dialogFragment.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class EmailDialogListener implements TextInputCallback {
	
	final AccountEditFragment owner;

	EmailDialogListener(AccountEditFragment frag) {
		this.owner = frag;			
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		// Dismiss is unguarded here, so an exception propagates and leaves dialogFragment set.
		dialog.dismiss();	
		owner.dialogFragment = null;
	}

	@Override
	public void onTextEntered(DialogFragment dialog, String text) {
		if (!TextUtils.equals(text, owner.accountModel.emailAddress)) {
			owner.accountModel.dirty = true;
			owner.accountModel.emailAddress = text;
			((TextView)owner.listAdapter.getRowView(ResourceIds.email_address).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.emailAddress);
		}
		dialog.dismiss();
		owner.dialogFragment = null;
	}
}
