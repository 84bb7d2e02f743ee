/*
 * Applies the interval chosen in the picker dialog to the account being edited and refreshes the
 * matching list row. Whether the user cancels or selects, the dialog is dismissed and the
 * fragment's dialogFragment field is cleared.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.CheckIntervalListener;
import com.pelnozo.ooolib.provider.SyncIntervals;

class IntervalPickerListener implements CheckIntervalListener {
	final AccountEditFragment fragment;

	IntervalPickerListener(AccountEditFragment accountEditFragment) {
		this.fragment = accountEditFragment;
	}

	@Override
	public void onCancelled(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialogFragment = null;
	}

	@Override
	public void onIntervalSelected(DialogFragment dialog, int interval) {
		// Choosing the current interval again changes nothing, so the model is not marked dirty.
		if (interval != fragment.accountModel.checkInterval) {
			fragment.accountModel.dirty = true;
			fragment.accountModel.checkInterval = interval;
			fragment.updateWakelockItem();
			String summary = SyncIntervals
					.getLabelForInterval(fragment.getActivity(), interval);
			// Finds the interval row by its id and writes the label for the new interval into its
			// preview text.
			View row = fragment.listAdapter.getRowView(ResourceIds.check_interval);
			TextView txtPreview = (TextView) row
					.findViewById(ResourceIds.txt_preview);
			txtPreview.setText(summary);
		}
		dialog.dismiss();
		fragment.dialogFragment = null;
	}
}
