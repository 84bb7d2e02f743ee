package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SnoozeTwoDaysListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	SnoozeTwoDaysListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// Snooze length is 2 × 86400000 = 172800000 ms, two days; without a listener the click
		// only logs.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onSnooze(dialog, 172800000);
	}
}
