/*
 * Sends a four-day interval to the RepeatIntervalDialog's callback; this class never dismisses the
 * dialog, and without a callback the click only writes an error log.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatIntervalFourDaysListener implements View.OnClickListener {

	final RepeatIntervalDialog dialog;

	RepeatIntervalFourDaysListener(RepeatIntervalDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// The interval is 4 × 86400000 = 345600000 ms, four days, well below the int limit of
		// 2147483647.
		if (dialog.listener == null)
			Log.e(RepeatIntervalDialog.TAG, "no listener");
		else
			dialog.listener.onRepeatIntervalChosen(dialog, 345600000);
	}
}
