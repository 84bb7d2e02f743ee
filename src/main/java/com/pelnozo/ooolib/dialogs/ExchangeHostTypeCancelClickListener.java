/*
 * Handles the cancel button of ExchangeHostTypeDialog by reading the dialog's listener field at
 * click time, so a listener set later through setListener is still the one used.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class ExchangeHostTypeCancelClickListener implements android.view.View.OnClickListener {
	final ExchangeHostTypeDialog dialog;

	ExchangeHostTypeCancelClickListener(ExchangeHostTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Without a listener the dialog closes itself and ignores any exception. Otherwise closing
		// is the listener's job.
		if(dialog.listener == null) {
			Log.w(ExchangeHostTypeDialog.TAG, "no listener");
			try {
				dialog.dismiss();
			} catch(Exception e) {
			}
		} else
			dialog.listener.onCancel(dialog);
	}
}
