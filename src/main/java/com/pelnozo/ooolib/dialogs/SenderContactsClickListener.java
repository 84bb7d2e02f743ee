/*
 * Handles the sender dialog's address book button by reporting method 2 to the dialog's callback.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SenderContactsClickListener implements View.OnClickListener {

	final SenderDialog dialog;

	SenderContactsClickListener(SenderDialog dlg) {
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
			dialog.listener.onSenderMethodChosen(dialog, 2);
	}
}
