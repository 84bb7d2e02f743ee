/*
 * Handles the slider dialog's cancel button by forwarding the cancel to the dialog's callback.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SliderCancelClickListener implements View.OnClickListener {

	final SliderDialog dialog;

	SliderCancelClickListener(SliderDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		// With no callback, nothing else would close the dialog, so it dismisses itself and
		// ignores any exception from dismiss.
		if (dialog.listener == null) {
			Log.w(SliderDialog.TAG, "no listener");
			try {
                dialog.dismiss();
            } catch (Exception e) {
            }
		} else
            dialog.listener.onCancel(dialog);
	}
}
