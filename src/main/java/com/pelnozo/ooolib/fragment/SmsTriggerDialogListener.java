/*
 * Second step of adding an SMS alert. It takes the trigger from the trigger dialog, passes control
 * to the sender or text dialog, and then closes the trigger dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.dialogs.TriggerCallback;

/**
 * Stores the chosen trigger and opens the next dialog: the sender dialog for trigger 7, otherwise
 * the text dialog.
 */
class SmsTriggerDialogListener implements TriggerCallback
{
	final SmsAlertListFragment fragment;
	
	SmsTriggerDialogListener(SmsAlertListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog)
	{
		try
		{
			dialog.dismiss();
		} catch (Exception ex)
		{
		}

		fragment.dialog = null;
	}

	@Override
	public void onTriggerChosen(DialogFragment dialog, int trigger)
	{
		// Must be set before the next dialog opens, because the text and phone callbacks build the
		// alert from fragment.trigger.
		fragment.trigger = trigger;

		// trigger 7 asks how the sender is chosen first
		if (trigger == 7)
		{
			// senderCallback handles the sender choice, and fragment.trigger already holds 7 when
			// it runs.
			fragment.showSenderDialog(fragment.senderCallback);
		} else
		{
			// Title, hint and input type stay 0 for any trigger the switch does not handle, and
			// are passed on that way.
			int title = 0;
			int hint = 0;
			int inputType = 0;

			switch (trigger)
			{
			case 7:
				title = StringResources.sender_phone_number;
				hint = StringResources.email_address;
				inputType = 2;
				break;

			case 8:
				title = StringResources.message_text;
				hint = StringResources.message_text;
				break;
			}

			// For trigger 8, the text dialog uses message_text for both title and hint, with input
			// type 0.
			fragment.showTextInputDialog(trigger, title, hint, inputType);
		}

		// The trigger dialog is closed only after the next dialog has been asked for. A failing
		// dismiss is ignored, so the reference below is still cleared.
		try
		{
			dialog.dismiss();
		} catch (Exception ex)
		{
		}

		fragment.dialog = null;
	}
}
