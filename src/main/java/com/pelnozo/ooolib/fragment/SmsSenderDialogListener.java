/*
 * Takes the sender dialog's answer for SmsAlertListFragment. It first closes the dialog and clears
 * fragment.dialog, then opens either the phone number text dialog or the contacts picker.
 */
package com.pelnozo.ooolib.fragment;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.dialogs.SenderCallback;

/**
 * Sends the sender-method choice to manual entry or the contact picker. Other codes do nothing.
 */
class SmsSenderDialogListener implements SenderCallback
{
	final SmsAlertListFragment fragment;
	
	SmsSenderDialogListener(SmsAlertListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog)
	{
		// A failing dismiss is ignored, so fragment.dialog is always cleared.
		try
		{
			dialog.dismiss();
		} catch (Exception ex)
		{
		}

		fragment.dialog = null;
	}

	@Override
	public void onSenderMethodChosen(DialogFragment dialog,
			int method)
	{
		try
		{
			dialog.dismiss();
		} catch (Exception ex)
		{
		}

		fragment.dialog = null;

		// A typed number later reaches the fragment's textCallback. A picked contact travels
		// through onActivityResult and onResume before its phone number dialog appears.
		switch (method)
		{
		// enter the phone number by hand
		case 1:
			// Method 1 is also passed on as the text dialog's content type.
			fragment.showTextInputDialog(fragment.trigger,
					StringResources.sender_phone_number,
					StringResources.sender_phone_number, method);
			break;

		// pick from contacts
		case 2:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);

			// Started from the fragment, so the result reaches SmsAlertListFragment.onActivityResult
			// under this request code.
			fragment.startActivityForResult(intent, 49152);
			break;

		default:
			break;
		}
	}
}
