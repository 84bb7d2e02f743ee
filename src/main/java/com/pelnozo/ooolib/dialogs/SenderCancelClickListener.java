/*
 * Handles the sender dialog's cancel button by forwarding the cancel to the dialog's callback.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SenderCancelClickListener implements View.OnClickListener {

	final SenderDialog dialog;

	SenderCancelClickListener(SenderDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// With no callback, nothing else would close the dialog, so it dismisses itself and
		// ignores any exception from dismiss.
		if (dialog.listener == null) {
			Log.w(SenderDialog.TAG, "no listener");
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		} else
			dialog.listener.onCancel(dialog);
	}
}
