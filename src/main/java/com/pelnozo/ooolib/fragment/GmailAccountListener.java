/*
 * Handles the account-choice dialog for the type-1 server. A choice builds the editor's Bundle,
 * adding the address only when it looks like an email, then opens AccountEditActivity and closes
 * the dialog. A cancel only closes the dialog. Both paths clear fragment.dialog, so the fragment
 * never keeps a closed dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.dialogs.AccountChoiceListener;

/**
 * Opens the account editor for the chosen email address.
 */
class GmailAccountListener implements AccountChoiceListener {

	final AccountTypeFragment fragment;

	GmailAccountListener(AccountTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onChoose(DialogFragment dialog, String emailAddress) {
		Bundle bundle = new Bundle();
		// The keys "type" and "server_type" are shared with ExchangeAccountListener (0) and
		// CustomAccountListener (7).
		bundle.putInt("type", 1);
		bundle.putInt("server_type", 1);
		// An empty address, or one without "@", is left out of the Bundle entirely.
		if (!TextUtils.isEmpty(emailAddress) && emailAddress.contains("@")) {
			bundle.putString("email_address", emailAddress);
		}

		ActivityHelper.openActivity(fragment.getActivity(),
				AccountEditActivity.class, bundle);

		// The dialog is dismissed only after the editor has been asked to open.
		dialog.dismiss();
		fragment.dialog = null;
	}

}
