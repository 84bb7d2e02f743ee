/*
 * Sends a cancel click in RepeatCountDialog to the listener's onCancel. With no listener it only
 * logs a warning, leaving the dialog open.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatCountCancelClickListener implements View.OnClickListener {

    final RepeatCountDialog dialog;

    RepeatCountCancelClickListener(RepeatCountDialog parent) {
        dialog = parent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (dialog.listener == null) {
            Log.w(RepeatCountDialog.TAG, "no listener");
        } else {
            dialog.listener.onCancel(dialog);
        }
    }
}
