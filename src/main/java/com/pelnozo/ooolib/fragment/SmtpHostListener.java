/*
 * Takes the text entered in the SMTP host dialog and, only when it differs from the stored host,
 * writes it to the owner's account model, marks the model dirty and refreshes the row preview.
 * Both callbacks dismiss the dialog they receive and clear the owner's dialogFragment reference.
 */
package com.pelnozo.ooolib.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class SmtpHostListener implements TextInputCallback {

    final AccountEditFragment owner;

    SmtpHostListener(AccountEditFragment accountEditFragment) {
        owner = accountEditFragment;
    }

    @Override
    public void onCancel(android.support.v4.app.DialogFragment dialog) {
        dialog.dismiss();
        owner.dialogFragment = null;
    }

    @Override
    public void onTextEntered(android.support.v4.app.DialogFragment dialog, String text) {
        // For example, entering the host already stored changes nothing except closing the dialog.
        // A null stored host and empty text count as different, so the empty text is stored.
        if (!TextUtils.equals(text, owner.accountModel.smtpHost)) {
            owner.accountModel.dirty = true;
            owner.accountModel.smtpHost = text;
            ((TextView) owner.listAdapter.getRowView(ResourceIds.smtp_host).findViewById(ResourceIds.txt_preview)).setText(owner.accountModel.smtpHost);
        }

        // This runs whether or not the value changed.
        dialog.dismiss();
        owner.dialogFragment = null;
    }
}
