package com.pelnozo.ooolib.dialogs;

import android.view.View;

/**
 * Handles the smallest button by calling the listener's onChoose with 14, the lowest of the seven
 * sizes. Without a listener, the tap does nothing.
 */
class FontSizeSmallestClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeSmallestClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 14);  // 14 is the chosen font size
	}
}
