/*
 * Takes the text entered in the SMTP port dialog and, only when it differs from the stored port,
 * writes it to the owner's account model, marks the model dirty and refreshes the row preview.
 * Both callbacks dismiss the dialog they receive and clear the owner's dialogFragment reference.
 */
package com.pelnozo.ooolib.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class SmtpPortListener implements TextInputCallback {

    final AccountEditFragment owner;

    SmtpPortListener(AccountEditFragment accountEditFragment) {
        owner = accountEditFragment;
    }

    @Override
    public void onCancel(android.support.v4.app.DialogFragment dialog) {
        dialog.dismiss();
        owner.dialogFragment = null;
    }

    @Override
    public void onTextEntered(android.support.v4.app.DialogFragment dialog, String text) {
        // The port stays text, with no numeric parsing here. Any differing input is stored exactly
        // as typed: "587" replacing "25" marks the model dirty, while re-entering "25" does not.
        if (!TextUtils.equals(text, owner.accountModel.smtpPort)) {
            owner.accountModel.dirty = true;
            owner.accountModel.smtpPort = text;
            ((TextView) owner.listAdapter.getRowView(ResourceIds.smtp_port).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.smtpPort);
        }

        dialog.dismiss();
        owner.dialogFragment = null;
    }
}
