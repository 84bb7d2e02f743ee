/*
 * Receives the address picked for a chosen contact, dismisses the picker and clears activeDialog,
 * then adds an alert with trigger type 2 named after the address. A null address adds nothing, and
 * cancelling only dismisses and clears.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.StringChoiceListener;

class EmailAddressDialogListener implements StringChoiceListener {
	final AlertListFragment outer;

	EmailAddressDialogListener(AlertListFragment alertListFragment) {
		this.outer = alertListFragment;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
		outer.activeDialog = null;

	}

	@Override
	public void onChoose(DialogFragment dialog, String email) {
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
		outer.activeDialog = null;
		if (email != null) {
			outer.addAlert(2, email);
		}

	}

}
