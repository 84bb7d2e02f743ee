/*
 * Closes the hint dialog when its close button is tapped, leaving the hint setting untouched.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

class HintCloseClickListener implements android.view.View.OnClickListener {
	final HintDialog dialog;

	HintCloseClickListener(HintDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
