/*
 * Takes the profile dialog's result for AlertEditFragment. A chosen profileId goes to
 * duplicateAlert or to updateProfile, and then the dialog closes. A cancel only closes the dialog.
 * Both paths clear fragment.dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.ProfileListener;

/**
 * Applies the chosen profile, either copying or moving the alert.
 */
class ProfileChoiceListener implements ProfileListener {

	final AlertEditFragment fragment;

	ProfileChoiceListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProfileSelected(DialogFragment dialog, int profileId) {
		// copying was set by CopyMoveDialogListener: true duplicates into profileId, false moves
		// there.
		if (fragment.alert.copying) {
			fragment.duplicateAlert(profileId);
		} else {
			fragment.updateProfile(profileId);
		}
		
		// The dialog is dismissed only after the copy or move call has returned.
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

}
