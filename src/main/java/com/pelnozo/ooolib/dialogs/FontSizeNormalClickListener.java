package com.pelnozo.ooolib.dialogs;

import android.view.View;

/**
 * Handles the normal button by calling the listener's onChoose with 20, the fourth of seven sizes.
 * Without a listener, the tap does nothing.
 */
class FontSizeNormalClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeNormalClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 20);  // 20 is the chosen font size
	}
}
