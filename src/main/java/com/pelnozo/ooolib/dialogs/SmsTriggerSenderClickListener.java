/*
 * Reports the sender choice of SmsTriggerDialog to its TriggerCallback; unlike the repeat-interval
 * buttons, a missing callback closes the dialog instead of leaving it open.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SmsTriggerSenderClickListener implements View.OnClickListener {

	final SmsTriggerDialog dialog;

	SmsTriggerSenderClickListener(SmsTriggerDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// Code 7 marks the sender button. Without a listener the dialog closes itself, and dismiss
		// errors are swallowed.
		if (dialog.listener == null) {
			Log.e(SmsTriggerDialog.TAG, "no listener");
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		} else
            dialog.listener.onTriggerChosen(dialog, 7);
	}
}
