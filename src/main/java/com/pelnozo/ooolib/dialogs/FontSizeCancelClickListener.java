/*
 * Handles the font size dialog's cancel button by calling the listener's onCancel. With no
 * listener, it logs a warning and dismisses the dialog, ignoring any exception.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class FontSizeCancelClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeCancelClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener == null) {
			Log.w(FontSizeDialog.TAG, "no listener");
			try {
				dialog.dismiss();
			} catch(Exception e) {
			}
		} else
			dialog.listener.onCancel(dialog);
	}
}
