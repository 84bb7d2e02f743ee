/*
 * Callback for the SMS alert text dialog. Either outcome dismisses the dialog and clears the
 * fragment's dialog reference, and entered text becomes a new alert together with the trigger
 * chosen earlier.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.TextInputCallback;

class SmsTextDialogListener implements TextInputCallback
{
	final SmsAlertListFragment fragment;
	
	SmsTextDialogListener(SmsAlertListFragment fragment)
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

		// Cleared even when dismiss throws, so the fragment never keeps a reference to a closed
		// dialog.
		fragment.dialog = null;
	}

	@Override
	public void onTextEntered(DialogFragment dialog, String text)
	{
		try
		{
			dialog.dismiss();
		} catch (Exception ex)
		{
		}

		fragment.dialog = null;
		// The alert type is the trigger stored by the trigger dialog, which is restored from
		// "mTrigger" after recreation.
		fragment.addAlert(fragment.trigger, text);
	}
}
