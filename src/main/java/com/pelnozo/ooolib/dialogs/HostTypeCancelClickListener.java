package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class HostTypeCancelClickListener implements android.view.View.OnClickListener {
	final HostTypeDialog dialog;

	HostTypeCancelClickListener(HostTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Without a listener the dialog closes itself and ignores any exception. Otherwise closing
		// is the listener's job.
		if(dialog.listener == null) {
			Log.w(HostTypeDialog.TAG, "no listener");
			try {
				dialog.dismiss();
			} catch(Exception e) {
			}
		} else
			dialog.listener.onCancel(dialog);
	}
}
