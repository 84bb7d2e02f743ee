/*
 * Handles the two-day button of RepeatIntervalDialog; the interval is a literal rather than
 * computed, and the callback, read at click time, decides whether the dialog closes.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatIntervalTwoDaysListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	RepeatIntervalTwoDaysListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// The interval is 2 × 86400000 = 172800000 ms, two days; without a listener the click
		// only logs.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onRepeatIntervalChosen(dialog, 172800000);
	}
}
