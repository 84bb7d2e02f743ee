/*
 * Confirms a clear request by closing the dialog, dropping the fragment's dialog reference, then
 * deleting the stored history and the response history through the fragment's activity.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

import com.pelnozo.ooolib.provider.HistoryCleaner;
import com.pelnozo.ooolib.provider.ResponseHistoryCleaner;

class ConfirmClearListener implements DialogInterface.OnClickListener {

	final AutoResponseSettingsFragment fragment;
	
	ConfirmClearListener(AutoResponseSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.alertDialog = null;
		HistoryCleaner.clearHistory(fragment.getActivity());
		ResponseHistoryCleaner.clearResponseHistory(fragment.getActivity());
	}
}
