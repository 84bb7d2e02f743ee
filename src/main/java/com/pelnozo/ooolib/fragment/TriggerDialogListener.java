/*
 * Routes the choice made in the new-alert trigger dialog. It records the position as the
 * fragment's trigger type, then opens the follow-up dialog for that position.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.dialogs.TriggerListener;

class TriggerDialogListener implements TriggerListener {
	final AlertListFragment outer;


	TriggerDialogListener(AlertListFragment outer) {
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
	public void onItemSelected(DialogFragment dialog, int position) {
		int hint = 0;
		int title = 0;

		// Stored before any follow-up dialog opens, because the account, sender and text listeners
		// read triggerType when they add the alert.
		outer.triggerType = position;
		if (position == 1) {
			outer.showAccountDialog(outer.accountDialogListener);
		} else if (position == 2) {
			outer.showSenderDialog(outer.senderDialogListener);
		} else {

			// Positions 0, 3, 4 and 5 all lead to a text dialog and differ only in its title and
			// hint; for example, 4 asks for a recipient email address.
			switch (position) {
			case 3:
				title = StringResources.subject_keyword_or_phrase;
				hint = StringResources.keyword_or_phrase;
				break;
			case 4:
				title = StringResources.recipient_email_address;
				hint = StringResources.email_address;

				break;
			case 5:
				title = StringResources.new_alert_name;
				hint = StringResources.name;
				break;
			case 0:
				title =StringResources.email_domain;
				hint = StringResources.email_domain;
				break;
			}
			outer.showTextDialog(position, title, hint);
		}

		// The trigger dialog is dismissed only after the next dialog has been requested.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		outer.activeDialog = null;

	}

}
