/*
 * Handles the three-day button of RepeatIntervalDialog by reading its callback at click time; the
 * dialog is left open in both branches, so the callback must close it.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatIntervalThreeDaysListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	RepeatIntervalThreeDaysListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// The interval is 3 × 86400000 = 259200000 ms, three days; without a listener the click
		// only logs.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onRepeatIntervalChosen(dialog, 259200000);
	}
}
