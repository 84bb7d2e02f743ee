/*
 * Dialog button handler that only dismisses the dialog, printing and swallowing any exception the
 * dismissal throws.
 */
package com.pelnozo.ooolib.activity;

import android.content.DialogInterface;

class PopupCancelClickListener implements DialogInterface.OnClickListener {

	final PopupActivity activity;

	PopupCancelClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
