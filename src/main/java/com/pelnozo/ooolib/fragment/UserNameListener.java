/*
 * Receives the user name typed into a text dialog for the account being edited. A changed value is
 * stored in accountModel, marks it dirty and is shown in the user name row's preview. The dialog
 * is dismissed whether or not the value changed.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class UserNameListener implements TextInputCallback {

	final AccountEditFragment fragment;

	UserNameListener(AccountEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		fragment.dialogFragment = null;
	}

	@Override
	public void onTextEntered(DialogFragment dialog, String text) {
		// TextUtils.equals treats two nulls as equal, so an unchanged or still-null name leaves
		// the model clean.
		if (!TextUtils.equals(text, fragment.accountModel.userName)) {
			fragment.accountModel.dirty = true;
			fragment.accountModel.userName = text;
			
			View row = fragment.listAdapter.getRowView(ResourceIds.user_name);
			TextView txtPreview = (TextView) row.findViewById(ResourceIds.txt_preview);
			txtPreview.setText(fragment.accountModel.userName);
		}
		
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		fragment.dialogFragment = null;
	}

}
