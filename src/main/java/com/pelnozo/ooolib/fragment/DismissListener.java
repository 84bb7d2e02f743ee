package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

/**
 * A simple {@link DialogInterface.OnClickListener} which simply dismisses the
 * dialog.
 *
 */
class DismissListener implements DialogInterface.OnClickListener {
	final TransferFragment fragment;

	DismissListener(final TransferFragment transferDataFragment) {
		super();
		this.fragment = transferDataFragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses only the dialog; no other state changes.
		dialog.dismiss();
	}
}
