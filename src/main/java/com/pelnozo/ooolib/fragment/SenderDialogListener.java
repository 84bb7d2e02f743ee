/*
 * Handles the sender method that follows trigger position 2. Method 1 opens a text dialog for a
 * sender address, and method 2 launches the contacts picker, whose result the fragment receives in
 * onActivityResult.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.dialogs.SenderCallback;

class SenderDialogListener implements SenderCallback {
	final AlertListFragment outer;

	SenderDialogListener(AlertListFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
		outer.activeDialog = null;
	}

	@Override
	public void onSenderMethodChosen(DialogFragment dialog, int method) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		outer.activeDialog = null;

		// Any other method value only dismisses the dialog.
		switch (method) {
		case 1:
			outer.showTextDialog(outer.triggerType,
					StringResources.sender_email_address,
					StringResources.sender_email_address);
			break;
		case 2:
			Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// Started from the fragment, so the result returns to its onActivityResult under this
			// same request code.
			outer.startActivityForResult(i, 49152);

		}

	}

}
