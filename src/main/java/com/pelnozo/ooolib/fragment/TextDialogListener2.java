package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.TextInputCallback;

class TextDialogListener2 implements TextInputCallback
{
	final SmsAlertListFragment fragment;
	
	TextDialogListener2(SmsAlertListFragment fragment)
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
