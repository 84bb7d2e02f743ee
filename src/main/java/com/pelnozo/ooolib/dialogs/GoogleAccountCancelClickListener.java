/*
 * Handles the account dialog's cancel button by calling the listener's onCancel. With no listener,
 * it logs a warning and dismisses the dialog, printing the stack trace of any exception.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class GoogleAccountCancelClickListener implements android.view.View.OnClickListener {
	final GoogleAccountDialog dialog;

	GoogleAccountCancelClickListener(GoogleAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener == null) {
			Log.w(GoogleAccountDialog.TAG, "no listener");
			try {
				dialog.dismiss();
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else
			dialog.listener.onCancel(dialog);
	}
}
