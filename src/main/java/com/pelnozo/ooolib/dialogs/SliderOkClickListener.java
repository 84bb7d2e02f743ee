/*
 * Handles the slider dialog's OK button. It passes the seek bar's progress, read at click time, to
 * the dialog's callback.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

class SliderOkClickListener implements View.OnClickListener {

	final SliderDialog dialog;
	private final SeekBar seekBar;

	SliderOkClickListener(SliderDialog dlg, SeekBar sb) {
		dialog = dlg;
		seekBar = sb;
	}

	@Override
	public void onClick(View view) {
		// Neither branch dismisses the dialog. Closing it is left to the callback, so with no
		// callback the dialog stays open.
		if (dialog.listener == null)
			Log.e(SliderDialog.TAG, "no listener");
		else
            dialog.listener.onProgressChosen(dialog, seekBar.getProgress());
	}
}
