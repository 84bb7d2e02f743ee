/*
 * Applies the domain text dialog's result to the owning fragment. Text that differs replaces
 * accountModel.domain, sets dirty and updates the domain row's preview; TextUtils.equals treats
 * two nulls as equal.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class DomainDialogListener implements TextInputCallback {
	
	final AccountEditFragment owner;

	DomainDialogListener(AccountEditFragment frag) {
		this.owner = frag;			
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		try {
			dialog.dismiss();
		}
		catch (Exception e) {
		}	
		owner.dialogFragment = null;
	}

	@Override
	public void onTextEntered(DialogFragment dialog, String text) {
		if (!TextUtils.equals(text, owner.accountModel.domain)) {
			owner.accountModel.dirty = true;
			owner.accountModel.domain = text;
			((TextView)owner.listAdapter.getRowView(ResourceIds.domain).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.domain);
		}
		// Swallowing any dismiss exception keeps the clearing of dialogFragment below reachable,
		// whether or not the domain changed.
		try {
			dialog.dismiss();
		}
		catch (Exception e) {
		}
		owner.dialogFragment = null;
	}
}
