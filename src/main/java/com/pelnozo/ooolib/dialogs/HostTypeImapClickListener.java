/*
 * Calls the host type dialog's listener onChoose with 1 when this button is tapped; the Exchange
 * button passes 3. Without a listener, nothing happens.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

class HostTypeImapClickListener implements android.view.View.OnClickListener {
	final ExchangeHostTypeDialog dialog;

	HostTypeImapClickListener(ExchangeHostTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if(dialog.listener != null)
			dialog.listener.onChoose(dialog, 1);  // 1 is for IMAP
	}
}
