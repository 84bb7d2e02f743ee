/*
 * Takes the sender-method choice for AlertEditFragment. It always closes the dialog and clears
 * fragment.dialog first, then opens either a text dialog for an email address or the contacts
 * picker.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.dialogs.SenderCallback;

/**
 * Listens for the choice of how to enter the sender.
 */
class SenderMethodListener implements SenderCallback {

	private final AlertEditFragment fragment;
	
	SenderMethodListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
        this.fragment.dialog = null;
	}

	/**
	 * The user has chosen how to enter the sender. Put up a text
	 * dialog or a contact picker.
	 */
	@Override
	public void onSenderMethodChosen(DialogFragment dialog, int sendMethod) {
		
		// Both cancel and choice end with the dialog gone and the reference cleared. Here that
		// happens before anything new is opened.
		dialog.dismiss();
        this.fragment.dialog = null;
		switch(sendMethod) {
		// Method 1 asks for the sender as typed text and method 2 opens the contact picker; any
		// other value only closes the dialog.
		case 1:
			// The alert's triggerType is passed as the text dialog's first argument, and content
			// type 0 is used, with the same string as title and hint.
			this.fragment.showTextDialog(this.fragment.alert.triggerType, 
					StringResources.sender_email_address, 
					StringResources.sender_email_address, 
					0);
			break;
		case 2:
			// Show an intent to pick a contact
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// onActivityResult must check this same request code to receive the picked contact.
			this.fragment.startActivityForResult(intent, 49152);
			break;
		}
		
	}

}
