package com.pelnozo.ooolib.dialogs;

import android.view.View;

/**
 * Handles the very large button by calling the listener's onChoose with 28, the sixth of seven
 * sizes. Without a listener, the tap does nothing.
 */
class FontSizeVeryLargeClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeVeryLargeClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 28);  // 28 is the chosen font size
	}
}
