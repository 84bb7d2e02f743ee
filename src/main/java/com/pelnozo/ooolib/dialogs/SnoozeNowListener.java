package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SnoozeNowListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	SnoozeNowListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// An interval of 0 ms means snooze now; without a listener the click only logs.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onSnooze(dialog, 0);
	}
}
