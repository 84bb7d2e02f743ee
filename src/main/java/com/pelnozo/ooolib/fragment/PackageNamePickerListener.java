/*
 * Stores the client package chosen in the picker dialog on the account model and updates the
 * preview in its list row. Both callbacks dismiss the dialog held in the fragment's dialogFragment
 * field and then clear that field.
 */
package com.pelnozo.ooolib.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.ClientListener;

class PackageNamePickerListener implements ClientListener {

	final AccountEditFragment fragment;

	PackageNamePickerListener(AccountEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onCancelled(DialogFragment dialog) {
		// Dismisses the fragment's stored dialogFragment, not dialog, so that field must be set when
		// this listener fires.
		fragment.dialogFragment.dismiss();
		fragment.dialogFragment = null;

	}

	@Override
	public void onPackageSelected(DialogFragment dialog, String packageName) {
		// TextUtils.equals treats two nulls as equal, so reselecting the same package, or choosing
		// none again, leaves the model clean.
		if (!TextUtils.equals(packageName, fragment.accountModel.clientPackageName)) {
			fragment.accountModel.dirty = true;
			fragment.accountModel.clientPackageName = packageName;
			View row = fragment.listAdapter.getRowView(ResourceIds.client_package_name);
			TextView txtPreview = (TextView) row
					.findViewById(ResourceIds.txt_preview);
			txtPreview.setText(fragment.getValueOrPrompt(fragment.accountModel.clientPackageName));
		}

		// As in onCancelled, the stored dialogFragment is dismissed, not the dialog argument.
		fragment.dialogFragment.dismiss();
		fragment.dialogFragment = null;
	}

}
