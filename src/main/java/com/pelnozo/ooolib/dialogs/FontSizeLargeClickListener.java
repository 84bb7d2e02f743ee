package com.pelnozo.ooolib.dialogs;

import android.view.View;

/**
 * Handles the large button by calling the listener's onChoose with 23, the fifth of seven sizes.
 * Without a listener, the tap does nothing.
 */
class FontSizeLargeClickListener implements android.view.View.OnClickListener {
	final FontSizeDialog dialog;

	FontSizeLargeClickListener(FontSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 23);  // 23 is the chosen font size
	}
}
