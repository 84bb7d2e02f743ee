/*
 * Deletes every history row when the clear dialog is confirmed, then dismisses the dialog and
 * resets HistoryFragment's deleteDialog.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;
import android.util.Log;

import com.pelnozo.ooolib.provider.ProviderUris;

class HistoryClearConfirmListener implements DialogInterface.OnClickListener {

	final HistoryFragment fragment;

	HistoryClearConfirmListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null selection deletes all rows; a count of zero is only logged as a warning, and the
		// dialog is closed either way.
		int deletedCount = fragment.getActivity().getApplicationContext().getContentResolver().delete(ProviderUris.historyUri, null, null);
		if (deletedCount == 0) {
			Log.w(HistoryFragment.LOG_TAG, "delete failed: list emtpy?");
		}

		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
		fragment.deleteDialog = null;
	}
}
