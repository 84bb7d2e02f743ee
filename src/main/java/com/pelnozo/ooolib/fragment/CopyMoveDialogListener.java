/*
 * Handles the copy, move and cancel choices of a copy/move dialog for AlertEditFragment. Copy and
 * move differ only in the copying flag they set on the alert. Both then close this dialog and open
 * the profile dialog, whose answer goes to the fragment's profileListener.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.CopyMoveListener;

/**
 * Confirms copying or moving the alert, then asks for the target profile.
 */
class CopyMoveDialogListener implements CopyMoveListener {

	final AlertEditFragment fragment;

	CopyMoveDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCopy(DialogFragment dialog) {
		// ProfileChoiceListener reads this flag to choose between duplicating and updating the profile.
		fragment.alert.copying = true;
		dialog.dismiss();
		Bundle args = new Bundle();
		// The current profileId is passed as "exclude_id" to the profile dialog.
		args.putInt("exclude_id", fragment.alert.profileId);
		fragment.showProfileDialog(args, fragment.profileListener);
	}

	@Override
	public void onMove(DialogFragment dialog) {
		// Must be reset to false here, since an earlier copy choice on the same alert may have
		// left it true.
		fragment.alert.copying = false;
		dialog.dismiss();
		Bundle args = new Bundle();
		args.putInt("exclude_id", fragment.alert.profileId);
		fragment.showProfileDialog(args, fragment.profileListener);
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
	}

}
