package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SnoozeOneDayListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	SnoozeOneDayListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// Without a listener the click only logs and the dialog stays open; otherwise it snoozes
		// 86400000 ms = 24 × 60 × 60 × 1000, one day.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onSnooze(dialog, 86400000);
	}
}
