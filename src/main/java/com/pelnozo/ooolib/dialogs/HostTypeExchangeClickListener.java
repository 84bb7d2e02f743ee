/*
 * Calls the host type dialog's listener onChoose with 3 when this button is tapped; the IMAP
 * button passes 1. Without a listener, nothing happens.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

class HostTypeExchangeClickListener implements android.view.View.OnClickListener {
	final ExchangeHostTypeDialog dialog;

	HostTypeExchangeClickListener(ExchangeHostTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 3);  // 3 is for Exchange Web Services accounts
	}
}
