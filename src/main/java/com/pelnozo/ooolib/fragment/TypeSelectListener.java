package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.dialogs.TriggerCallback;

/**
 * Records the chosen trigger type, then opens the matching input dialog.
 */
class TypeSelectListener implements TriggerCallback {

	final AlertEditFragment fragment;

	TypeSelectListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		try {
			dialog.dismiss();
		} catch(Exception e) {
		}
		fragment.dialog = null;
	}

	@Override
	public void onTriggerChosen(DialogFragment dialog, int type) {
		int title = 0;
		int hint = 0;
		int inputType = 0;

		// Stored before any dialog opens, because PhoneNumberTriggerListener later inserts with
		// triggerType.
		fragment.alert.triggerType = type;

		if (type == 7) {
			fragment.showSenderDialog(fragment.senderListener);
		} else {
			// Type 8 gets the message text strings. Other types keep title, hint and inputType at
			// 0.
			switch (type) {
			case 8:
				title = StringResources.message_text;
				hint = StringResources.message_text;
				break;

			case 7:
				title = StringResources.phone_number;
				hint = StringResources.phone_number;
				inputType = 2;
				break;
			}

			fragment.showTextDialog(type, title, hint, inputType);
		}

		// Dismiss failures are ignored, so dialog is always cleared.
		try {
			dialog.dismiss();
		} catch(Exception e) {
		}
		fragment.dialog = null;
	}

}
