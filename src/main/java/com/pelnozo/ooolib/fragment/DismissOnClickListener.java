/*
 * Dismisses the dialog and clears the fragment's alertDialog field so it no longer refers to a
 * dismissed dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final AccountEditFragment fragment;

	DismissOnClickListener(final AccountEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.alertDialog = null;
	}
}
