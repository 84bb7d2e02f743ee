package com.pelnozo.ooolib.dialogs;

import android.view.View;

/**
 * Handles the very small button by calling the listener's onChoose with 16, the second of seven
 * sizes. Without a listener, the tap does nothing.
 */
class FontSizeVerySmallClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeVerySmallClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 16);  // 16 is the chosen font size
	}
}
