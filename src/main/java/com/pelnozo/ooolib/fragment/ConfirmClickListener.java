package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final AccountEditFragment dialogOwner;
	private final boolean enabled;

	ConfirmClickListener(AccountEditFragment owner, boolean enabled) {
		this.dialogOwner = owner;
		this.enabled = enabled;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The choice is applied before the dismiss. Dismiss exceptions are swallowed so
		// alertDialog is still cleared.
		dialogOwner.checkConnection(enabled);
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		dialogOwner.alertDialog = null;
	}
}
