/*
 * Cancel button handler for EmailTriggerDialog; it reads the dialog's listener at click time, so a
 * listener set after the dialog was built is still used.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class EmailTriggerCancelClickListener implements View.OnClickListener {

    final EmailTriggerDialog dialog;

    EmailTriggerCancelClickListener(EmailTriggerDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        // With no listener the dialog closes itself and ignores dismiss failures. Otherwise
        // onCancel is called and closing is left to the listener.
        if (dialog.listener == null) { 
            // TAG is a static field, reached here through the instance.
            Log.w(dialog.TAG, "no listener");
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        } else {
            dialog.listener.onCancel(dialog);
        }
    }
}
