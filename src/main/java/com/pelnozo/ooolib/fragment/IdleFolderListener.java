package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.FolderChoiceListener;

/**
 * Stores the chosen idle folder's id and name.
 */
class IdleFolderListener implements FolderChoiceListener {
	
	final AccountEditFragment owner;

	IdleFolderListener(AccountEditFragment frag) {
		this.owner = frag;			
	}

	@Override
	public void onCancel(DialogFragment dialog) {
		dialog.dismiss();
		owner.dialogFragment = null;
	}

	@Override
	public void onChoose(DialogFragment dialog, int folderId, String text) {
		// Compared by folder name, not id: a pick with the same name keeps the old
		// primaryFolderId.
		if (!TextUtils.equals(text, owner.accountModel.primaryFolderName)) {
			owner.accountModel.dirty = true;
			owner.accountModel.primaryFolderId = folderId;
			owner.accountModel.primaryFolderName = text;
			((TextView)owner.listAdapter.getRowView(ResourceIds.idle_folder).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.primaryFolderName);
		}
		// If dismiss throws, dialogFragment is not cleared.
		dialog.dismiss();
		owner.dialogFragment = null;
	}
}
