/*
 * Handles the text input dialog's cancel button by forwarding the cancel to the dialog's callback.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class TextInputCancelClickListener implements View.OnClickListener {

	final TextInputDialog dialog;

	TextInputCancelClickListener(TextInputDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// With no callback, nothing else would close the dialog, so it dismisses itself and
		// ignores any exception from dismiss.
		if (dialog.listener == null) {
			Log.w(TextInputDialog.TAG, "no listener");
			try {
                dialog.dismiss();
            } catch (Exception e) {
            }
		} else
            dialog.listener.onCancel(dialog);
	}
}
