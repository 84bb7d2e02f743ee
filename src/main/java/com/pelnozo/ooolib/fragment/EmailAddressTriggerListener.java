/*
 * Connects a text-entry dialog to AlertEditFragment. A chosen text becomes a trigger on the
 * current alert, and both paths dismiss the dialog and clear the fragment's dialog field.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.StringChoiceListener;

/**
 * Adds the entered text as a type 2 trigger for the current alert.
 */
class EmailAddressTriggerListener implements StringChoiceListener {

	final AlertEditFragment fragment;

	EmailAddressTriggerListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChoose(DialogFragment dialog, String text) {
		try {
			dialog.dismiss();
		} catch(Exception e) {
		}
		// The dialog is closed first, so a failing insert still leaves it dismissed.
		fragment.dialog = null;

		// Null text closes the dialog without inserting anything.
		if (text != null) {
			fragment.addTrigger(Integer.toString(fragment.alert.alertId),
				2, text);
		}
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		// Unlike onChoose, a failure in dismiss here is not caught, so fragment.dialog stays set
		// if it throws.
		dialog.dismiss();
		fragment.dialog = null;
	}

}
