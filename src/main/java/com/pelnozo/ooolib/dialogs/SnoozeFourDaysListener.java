package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SnoozeFourDaysListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	SnoozeFourDaysListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// Snooze length is 4 × 86400000 = 345600000 ms, four days, well below the int limit of
		// 2147483647.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onSnooze(dialog, 345600000);
	}
}
