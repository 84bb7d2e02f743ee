/*
 * Handles the cancel button of ProfileDialog by calling the listener's onCancel when one is set.
 * Otherwise it logs a warning and dismisses the dialog itself, dropping any exception dismiss
 * throws.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class ProfileCancelClickListener implements View.OnClickListener {

    final ProfileDialog dialog;

    ProfileCancelClickListener(ProfileDialog parent) {
        dialog = parent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (dialog.listener == null) {
            Log.w(ProfileDialog.TAG, "no listener");
            try {
                dialog.dismiss();
            } catch(Exception e) {

            }
        } else {
            dialog.listener.onCancel(dialog);
        }
    }

}
