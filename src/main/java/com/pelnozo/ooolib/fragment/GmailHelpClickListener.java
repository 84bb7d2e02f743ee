/*
 * On a dialog button press, dismisses the dialog, clears the fragment's alertDialog field and
 * opens GMailHelpActivity through ActivityHelper with a null final argument.
 */
package com.pelnozo.ooolib.fragment;

import android.content.DialogInterface;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.activity.GMailHelpActivity;

class GmailHelpClickListener implements DialogInterface.OnClickListener {

	GmailHelpClickListener(final AccountEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		fragment.alertDialog = null;
		ActivityHelper.openActivity(fragment.getActivity(), GMailHelpActivity.class, null);
	}
	final AccountEditFragment fragment;
}
