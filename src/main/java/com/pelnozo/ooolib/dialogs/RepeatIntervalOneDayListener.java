/*
 * Handles the one-day button of RepeatIntervalDialog; the callback is read at click time and is
 * responsible for dismissing the dialog, which this class never does.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatIntervalOneDayListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	RepeatIntervalOneDayListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// Without a listener the click only logs and the dialog stays open; otherwise it reports
		// 86400000 ms = 24 × 60 × 60 × 1000, one day.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onRepeatIntervalChosen(dialog, 86400000);
	}
}
