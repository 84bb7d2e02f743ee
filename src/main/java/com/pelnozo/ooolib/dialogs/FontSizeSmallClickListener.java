package com.pelnozo.ooolib.dialogs;

import android.view.View;

/**
 * Handles the small button by calling the listener's onChoose with 18, the third of seven sizes.
 * Without a listener, the tap does nothing.
 */
class FontSizeSmallClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeSmallClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 18);  // 18 is the chosen font size
	}
}
