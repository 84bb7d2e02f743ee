/*
 * Handles the choice made in the alert option dialog. It records the chosen number as the alert's
 * trigger type, then takes one of four paths: it adds a trigger at once, opens the account dialog,
 * opens the sender dialog, or opens a text dialog titled for that type. Cancelling only closes the
 * dialog. Both callbacks dismiss the option dialog and clear fragment.dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.dialogs.TriggerListener;

class AlertOptionDialogListener implements TriggerListener {

	final AlertEditFragment fragment;
	
	AlertOptionDialogListener(AlertEditFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The user has cancelled the alert option dialog. 
	 * There should be no data change.
	 */
	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		this.fragment.dialog = null;
	}

	
	/**
	 * The user has selected an alert trigger option. Make the
	 * trigger or show the dialog that edits it.
	 */
	@Override
	public void onItemSelected(DialogFragment dialog, int itemNum) {
		// This is set before any branch runs, so the chosen type is already on fragment.alert when
		// any follow-up dialog reports back.
		this.fragment.alert.triggerType = itemNum;
		int title = 0, 
				hint = 0;
		
		// Choice 6 needs no input, so the trigger is written at once with an empty value and the
		// alert id as a string.
		if(itemNum == 6) {
			this.fragment.addTrigger(Integer.toString(this.fragment.alert.alertId), 
					6, "");
		}
		else if(itemNum == 1) {
			this.fragment.showAccountDialog(this.fragment.accountListener);
		}
		else if(itemNum == 2) {
			this.fragment.showSenderDialog(this.fragment.senderListener);
		}
		else {
			// Choices 0, 3, 4 and 5 all share one text dialog and differ only in the title and
			// hint resources picked here. For example, 4 asks for the recipient email address with
			// an email-address hint.
			switch(itemNum) {
				case 5:
					title = StringResources.new_alert_name;
					hint = StringResources.name;
					break;
				case 4:
					title = StringResources.recipient_email_address;
					hint = StringResources.email_address;
					break;
				case 3:
					title = StringResources.subject_keyword_or_phrase;
					hint = StringResources.keyword_or_phrase;
					break;
				case 0:
					title = StringResources.email_domain;
					hint = StringResources.email_domain;
					break;
			}
			this.fragment.showTextDialog(itemNum, 
					title, hint, 0);
		}
		// The option dialog is dismissed only after the next dialog has been requested.
		dialog.dismiss();
		this.fragment.dialog = null;
	}

}
