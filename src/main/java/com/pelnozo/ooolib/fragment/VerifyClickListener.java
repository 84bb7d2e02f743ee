/*
 * Dialog button listener for the account editor. Any button runs the connection check on the
 * owning AccountEditFragment, then closes the dialog and clears its reference.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class VerifyClickListener implements DialogInterface.OnClickListener {

	final AccountEditFragment dialogOwner;
	/**
	 * Passed unchanged to checkConnection on every click.
	 */
	private final boolean closeOnSuccess;

	VerifyClickListener(AccountEditFragment owner, boolean closeOnSuccess) {
		this.dialogOwner = owner;
		this.closeOnSuccess = closeOnSuccess;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The choice is applied before the dismiss. Dismiss exceptions are swallowed so
		// alertDialog is still cleared.
		dialogOwner.checkConnection(closeOnSuccess);
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		dialogOwner.alertDialog = null;
	}
}
