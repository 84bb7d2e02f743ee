/*
 * Dismisses the dialog on its OK button and clears the fragment's alertDialog field, so the
 * fragment keeps no reference to a closed dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{

	final SmsAlertListFragment fragment;
	
	DialogOkListener(SmsAlertListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface,
			int which)
	{
		dialogInterface.dismiss();
		fragment.alertDialog = null;
	}
}
