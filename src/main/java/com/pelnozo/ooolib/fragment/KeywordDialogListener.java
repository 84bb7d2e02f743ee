package com.pelnozo.ooolib.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.TextInputCallback;

class KeywordDialogListener implements TextInputCallback {

	final AlertEditFragment fragment;

	KeywordDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The user has cancelled the keyword dialog.
	 */
	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

	/**
	 * The user has entered a keyword for starting an alert.
	 */
	@SuppressLint("CommitTransaction")
	@Override
	public void onTextEntered(DialogFragment dialog, String text) {

		// The dialog is closed and its reference cleared before addTrigger runs, so
		// fragment.dialog is null during that call.
		dialog.dismiss();
		fragment.dialog = null;
		/*
		 * Create the keyword trigger for this alert's trigger type.
		 */
		fragment.addTrigger(Integer.toString(fragment.alert.alertId),
				fragment.alert.triggerType, text);
	}
}
