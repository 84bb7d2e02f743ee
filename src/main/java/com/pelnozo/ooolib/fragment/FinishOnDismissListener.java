/*
 * Closes the host activity after dismissing the dialog; a failure to dismiss is ignored, so the
 * alertDialog field is still cleared and the activity still finishes.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnClickListener {
	final AccountEditFragment fragment;

	FinishOnDismissListener(AccountEditFragment accountEditFragment) {
		this.fragment = accountEditFragment;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		fragment.alertDialog = null;
		fragment.getActivity().finish();
	}
}
