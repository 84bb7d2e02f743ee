/*
 * Connects a description choice dialog to AlertEditFragment. Both callbacks dismiss the dialog and
 * clear the fragment's dialog field, so the fragment no longer holds a closed dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.DescriptionChoiceListener;

/**
 * Adds the picked account's description as a type 1 trigger for the current alert.
 */
class AccountTriggerListener implements DescriptionChoiceListener {

	final AlertEditFragment fragment;

	AccountTriggerListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(DialogFragment dialog, int accountId, String description) {
		// The account id is not used; only the description is stored.
		fragment.addTrigger(Integer.toString(fragment.alert.alertId),
				1, description);
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onCancelled(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

}
