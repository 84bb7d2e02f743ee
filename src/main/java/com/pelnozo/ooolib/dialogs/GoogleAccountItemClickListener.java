/*
 * On a row tap, passes the tapped account's name to the listener's onChoose; the appended entry
 * arrives as the string Other. Without a listener, it only logs a warning.
 */
package com.pelnozo.ooolib.dialogs;

import android.accounts.Account;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GoogleAccountItemClickListener implements AdapterView.OnItemClickListener {
	final GoogleAccountDialog dialog;

	GoogleAccountItemClickListener(GoogleAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(dialog.listener == null)
			Log.w(GoogleAccountDialog.TAG, "no listener");
		else {
			Account a = (Account) parent.getItemAtPosition(position);

			dialog.listener.onChoose(dialog, a.name);
		}
	}
}
