package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.DescriptionChoiceListener;

/**
 * Adds the picked value as a type 1 trigger for the current alert.
 */
class AccountTriggerListener implements DescriptionChoiceListener {

	final AlertEditFragment fragment;

	AccountTriggerListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(DialogFragment dialog, int ndx, String value) {
		// The index ndx is not used; only the value is stored.
		fragment.addTrigger(Integer.toString(fragment.alert.alertId),
				1, value);
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onCancelled(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

}
