/*
 * Reports the message-text choice of SmsTriggerDialog to its TriggerCallback, reading the callback
 * at click time; the dialog stays open after that call unless the callback dismisses it.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SmsTriggerMessageTextClickListener implements View.OnClickListener {

	final SmsTriggerDialog dialog;

	SmsTriggerMessageTextClickListener(SmsTriggerDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// Code 8 marks the message-text button. Without a listener the dialog closes itself, and
		// dismiss errors are swallowed.
		if (dialog.listener == null) {
			Log.e(SmsTriggerDialog.TAG, "no listener");
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		} else
            dialog.listener.onTriggerChosen(dialog, 8);
	}
}
