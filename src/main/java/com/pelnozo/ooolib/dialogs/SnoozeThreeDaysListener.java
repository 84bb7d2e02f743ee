package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SnoozeThreeDaysListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	SnoozeThreeDaysListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// Snooze length is 3 × 86400000 = 259200000 ms, three days; without a listener the click
		// only logs.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onSnooze(dialog, 259200000);
	}
}
