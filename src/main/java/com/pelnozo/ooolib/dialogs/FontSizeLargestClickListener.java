package com.pelnozo.ooolib.dialogs;

import android.view.View;

/**
 * Handles the largest button by calling the listener's onChoose with 33, the biggest of the seven
 * sizes. Without a listener, the tap does nothing.
 */
class FontSizeLargestClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeLargestClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 33);  // 33 is the chosen font size
	}
}
