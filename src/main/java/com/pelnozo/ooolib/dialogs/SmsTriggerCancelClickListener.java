/*
 * Handles the cancel button of SmsTriggerDialog, closing the dialog directly and logging a warning
 * when no TriggerCallback is set, or passing the cancel to that callback otherwise.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SmsTriggerCancelClickListener implements View.OnClickListener {

	final SmsTriggerDialog dialog;

	SmsTriggerCancelClickListener(SmsTriggerDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// With a listener, closing is left to onCancel; dismiss errors are swallowed.
		if (dialog.listener == null) {
			Log.w(SmsTriggerDialog.TAG, "no listener");
			try {
                dialog.dismiss();
            } catch (Exception e) {
            }
		} else
            dialog.listener.onCancel(dialog);
	}
}
