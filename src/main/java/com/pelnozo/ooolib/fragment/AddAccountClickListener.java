/*
 * Handles a dialog button press by dismissing the dialog, clearing the fragment's stored alert
 * dialog reference and opening the system screen for adding an account.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class AddAccountClickListener implements DialogInterface.OnClickListener {

	final AccountEditFragment fragment;

	AddAccountClickListener(AccountEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.alertDialog = null;
		final Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
		fragment.startActivity(intent);
	}

}
