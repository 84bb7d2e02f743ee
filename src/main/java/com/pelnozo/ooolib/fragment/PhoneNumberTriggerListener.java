/*
 * Takes the phone number dialog's result for AlertEditFragment. When a number comes back, it is
 * added as a trigger of the alert's current triggerType, keyed by the alert id as text.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.PhoneNumberListener;

/**
 * Adds the entered value as a trigger of the type chosen earlier in TypeSelectListener.
 */
class PhoneNumberTriggerListener implements PhoneNumberListener {

	final AlertEditFragment fragment;
	
	PhoneNumberTriggerListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhoneNumberSelected(DialogFragment dialog, String phoneNumber) {
		// Errors from dismiss are swallowed, so fragment.dialog is still cleared and the trigger
		// is still added.
		try {
			dialog.dismiss();
		} catch(Exception e) {
		}
		fragment.dialog = null;

		// Null input only closes the dialog.
		if (phoneNumber != null) {
			fragment.addTrigger(Integer.toString(fragment.alert.alertId), fragment.alert.triggerType, phoneNumber);
		}
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		try {
			dialog.dismiss();
		} catch(Exception e) {
		}
		fragment.dialog = null;
	}

}
