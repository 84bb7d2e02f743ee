/*
 * Handles the phone-number picker result for the alert list. Both paths dismiss the dialog and
 * clear the fragment's dialog field, and a non-null number is passed to addAlert.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;

import com.pelnozo.ooolib.dialogs.PhoneNumberListener;

class PhoneNumberDialogListener implements PhoneNumberListener
{
	final SmsAlertListFragment fragment;
	
	PhoneNumberDialogListener(SmsAlertListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogFragment dialog)
	{
		// Any exception from dismiss is ignored, so the fragment's reference is still cleared.
		try
		{
			dialog.dismiss();
		} catch (Exception ex)
		{
		}

		fragment.dialog = null;
	}

	@Override
	public void onPhoneNumberSelected(DialogFragment dialog,
			String phoneNumber)
	{
		try
		{
			dialog.dismiss();
		} catch (Exception ex)
		{
		}

		fragment.dialog = null;

		if (phoneNumber != null)
		{
			fragment.addAlert(7, phoneNumber);
		}
	}
}
