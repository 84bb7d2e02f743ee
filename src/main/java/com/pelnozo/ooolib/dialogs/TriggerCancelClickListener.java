package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class TriggerCancelClickListener implements View.OnClickListener {

	final TriggerDialog dialog;

	TriggerCancelClickListener(TriggerDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// With a listener, closing is left to onCancel; dismiss errors are swallowed.
		if (dialog.listener == null) {
			Log.w(TriggerDialog.TAG, "no listener");
			try {
                dialog.dismiss();
            } catch (Exception e) {
            }
		} else
            dialog.listener.onCancel(dialog);
	}
}
