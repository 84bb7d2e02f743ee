/*
 * Sends a cancel click in ModeDialog to the listener's onCancel. With no listener it only logs a
 * warning and leaves the dialog open, unlike ProfileCancelClickListener.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class ModeCancelClickListener implements View.OnClickListener {

    final ModeDialog dialog;

    ModeCancelClickListener(ModeDialog parent) {
        dialog = parent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (dialog.listener == null) {
            Log.w(ModeDialog.TAG, "no listener");
        } else {
            dialog.listener.onCancel(dialog);
        }
    }
}
