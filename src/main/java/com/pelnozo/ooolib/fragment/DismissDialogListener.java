/*
 * Closes the dialog and clears the fragment's alertDialog reference, so the fragment no longer
 * holds a dismissed dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final AutoResponseSettingsFragment fragment;
	
	DismissDialogListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.alertDialog = null;
	}
}
