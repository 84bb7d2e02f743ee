/*
 * Handles a button on AccountEditFragment's save-changes prompt. It closes the prompt and forgets
 * it, then saves the account, so saveAccount never sees this prompt as open.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class SaveChangesListener implements DialogInterface.OnClickListener {
	final AccountEditFragment fragment;

	SaveChangesListener(AccountEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any failure while dismissing is ignored, so the save below always runs.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		// The reference is cleared before saveAccount runs.
		fragment.alertDialog = null;
		fragment.saveAccount();
	}
}
