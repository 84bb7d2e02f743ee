/*
 * Handles the cancel button of RepeatIntervalDialog by checking the dialog's
 * RepeatIntervalCallback at click time and either passing the cancel to it or closing the dialog
 * directly.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatIntervalCancelListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	RepeatIntervalCancelListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// With a listener, closing the dialog is left to onCancel; this class dismisses only when
		// no listener is set.
		if (dialog.listener == null) {
			Log.w(RepeatIntervalDialog.TAG, "no listener");
			// Dismiss errors are swallowed so a cancel click never throws.
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		} else
			dialog.listener.onCancel(dialog);
	}
}
