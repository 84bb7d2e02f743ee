/*
 * Dialog button handler that dismisses the recording screen's dialog and clears the activity's
 * reference to it.
 */
package com.pelnozo.ooolib.activity;

import android.content.DialogInterface;

class RecordSoundDismissListener implements DialogInterface.OnClickListener {

	final RecordSoundActivity activity;

	RecordSoundDismissListener(RecordSoundActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		activity.dialog = null;
	}
}
