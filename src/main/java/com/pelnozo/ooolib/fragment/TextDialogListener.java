/*
 * Turns the text typed into the "TEXT" input dialog into a new alert named by that text, using the
 * trigger type the fragment stored earlier.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.TextInputCallback;

class TextDialogListener implements TextInputCallback {
	final AlertListFragment outer;

	TextDialogListener(AlertListFragment outer) {
		this.outer = outer;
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
	public void onTextEntered(DialogFragment dialog, String text) {

		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		outer.activeDialog = null;
		// addAlert takes the type from outer.triggerType, set by TriggerDialogListener, not from
		// this dialog.
		outer.addAlert(outer.triggerType, text);

	}

}
