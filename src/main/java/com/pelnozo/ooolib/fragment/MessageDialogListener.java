/*
 * On OK, closes the fragment's message dialog and clears its messageDialog reference.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class MessageDialogListener implements DialogInterface.OnClickListener {
	final AlertListFragment outer;


	MessageDialogListener(AlertListFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		outer.messageDialog = null;
	}

}
