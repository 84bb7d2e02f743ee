/*
 * Sends the every-email choice to the dialog's callback; the dialog is not dismissed here in
 * either branch, so closing it after a choice is the callback's job.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatIntervalEveryEmailListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	RepeatIntervalEveryEmailListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// An interval of 0 ms means every email; without a listener the click only logs.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onRepeatIntervalChosen(dialog, 0);
	}
}
