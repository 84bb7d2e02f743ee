/*
 * Bridges the host type dialog shown by AccountTypeFragment to AccountEditActivity. Both paths
 * dismiss the dialog and clear the fragment's dialog field, so the fragment keeps no reference to
 * a closed dialog.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.dialogs.IntChoiceListener;

/**
 * Opens the account editor with "type" 0 and the server type the user picked.
 */
class ExchangeAccountListener implements IntChoiceListener {

	final AccountTypeFragment fragment;

	ExchangeAccountListener(AccountTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onChoose(DialogFragment dialog, int serverType) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		// serverType is passed through as given, with no range check.
		bundle.putInt("server_type", serverType);

		// The activity is started first; if openActivity throws, the dialog stays open and
		// fragment.dialog keeps its reference.
		ActivityHelper.openActivity(fragment.getActivity(),
				AccountEditActivity.class, bundle);

		dialog.dismiss();
		fragment.dialog = null;
	}

}
