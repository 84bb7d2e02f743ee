/*
 * Takes the text entered in the service URL dialog and, only when it differs from the stored
 * value, writes it to the owner's account model, marks the model dirty and refreshes the row
 * preview. Every outcome ends with the dialog dismissed and the owner's dialogFragment cleared.
 */
package com.pelnozo.ooolib.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class ServiceUrlListener implements TextInputCallback {

    final AccountEditFragment owner;

    ServiceUrlListener(AccountEditFragment accountEditFragment) {
        owner = accountEditFragment;
    }

    @Override
    public void onCancel(android.support.v4.app.DialogFragment dialog) {
        // Cancel dismisses through the owner's dialogFragment reference rather than the dialog
        // argument, so that reference must still be set.
        owner.dialogFragment.dismiss();
        owner.dialogFragment = null;
    }

    @Override
    public void onTextEntered(android.support.v4.app.DialogFragment dialog, String text) {
        // TextUtils.equals treats two nulls as equal, so re-entering the stored URL leaves dirty
        // untouched.
        if (!TextUtils.equals(text, owner.accountModel.serviceUrl)) {
            owner.accountModel.dirty = true;
            owner.accountModel.serviceUrl = text;
            ((TextView) owner.listAdapter.getRowView(ResourceIds.service_url).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.serviceUrl);
        }

        // Clearing the owner's reference stops it from holding a dismissed dialog.
        dialog.dismiss();
        owner.dialogFragment = null;
    }
}
