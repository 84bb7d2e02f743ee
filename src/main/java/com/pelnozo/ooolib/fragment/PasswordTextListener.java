/*
 * Takes the password dialog's result for AccountEditFragment. Entered text that differs updates
 * the account model's password, sets the dirty flag and refreshes the masked preview inside
 * owner.passwordView. Both paths then close the dialog and clear owner.dialogFragment.
 */
package com.pelnozo.ooolib.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.dialogs.TextInputCallback;

class PasswordTextListener implements TextInputCallback {

    final AccountEditFragment owner;

    PasswordTextListener(AccountEditFragment accountEditFragment) {
        owner = accountEditFragment;
    }

    @Override
    public void onCancel(android.support.v4.app.DialogFragment dialog) {
        // Dismisses owner.dialogFragment rather than the passed dialog, so that field must point
        // at the open dialog.
        owner.dialogFragment.dismiss();
        owner.dialogFragment = null;
    }

    @Override
    public void onTextEntered(android.support.v4.app.DialogFragment dialog, String text) {
        // The model is marked modified only when the text differs, and TextUtils.equals treats two
        // nulls as equal. The preview shows owner.maskPassword's output, not the raw text.
        if (!TextUtils.equals(text, owner.accountModel.password)) {
            owner.accountModel.dirty = true;
            owner.accountModel.password = text;
            ((TextView) owner.passwordView.findViewById(ResourceIds.txt_preview)).setText(owner.maskPassword(owner.accountModel.password));
        }

        // Unlike onCancel, this dismisses the dialog that was passed in, and the model is changed
        // before the dialog closes.
        dialog.dismiss();
        owner.dialogFragment = null;
    }
}
