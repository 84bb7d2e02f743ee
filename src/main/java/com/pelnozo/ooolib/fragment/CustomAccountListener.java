/*
 * Callback for the host-type dialog on the account type screen. A cancel only dismisses the
 * dialog. A chosen host type opens AccountEditActivity with type 7 and that host type as
 * server_type. Both paths reset the fragment's dialog reference to null.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.activity.AccountEditActivity;
import com.pelnozo.ooolib.dialogs.HostTypeListener;

class CustomAccountListener implements HostTypeListener {

	final AccountTypeFragment fragment;

	CustomAccountListener(AccountTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialog = null;
	}

	@Override
	public void onHostTypeSelected(DialogFragment dialog, int hostType) {
		Bundle args = new Bundle();
		args.putInt("type", 7);
		args.putInt("server_type",  hostType);

		ActivityHelper.openActivity(fragment.getActivity(),
				AccountEditActivity.class, args);

		dialog.dismiss();
		fragment.dialog = null;
	}

}
