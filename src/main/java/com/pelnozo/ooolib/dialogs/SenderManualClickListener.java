/*
 * Handles the sender dialog's manual entry button by reporting method 1 to the dialog's callback.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SenderManualClickListener implements View.OnClickListener {

	final SenderDialog dialog;

	SenderManualClickListener(SenderDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// With no callback, the dialog just closes. Exceptions from dismiss are not caught here.
		if (dialog.listener == null) {
			dialog.dismiss();
			Log.e(SenderDialog.TAG, "listener null");
		}
		else
			dialog.listener.onSenderMethodChosen(dialog, 1);
	}
}
