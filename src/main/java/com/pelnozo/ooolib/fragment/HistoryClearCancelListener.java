/*
 * Closes the clear-history dialog on its negative button and forgets it in HistoryFragment; an
 * exception from dismiss is swallowed, so the reference is still cleared.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class HistoryClearCancelListener implements DialogInterface.OnClickListener {

	final HistoryFragment fragment;

	HistoryClearCancelListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
		fragment.deleteDialog = null;
	}
}
