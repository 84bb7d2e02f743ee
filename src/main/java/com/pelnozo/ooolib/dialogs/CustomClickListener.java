/*
 * Click handler that sends item index 5 from its EmailTriggerDialog to the dialog's
 * TriggerListener.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class CustomClickListener implements View.OnClickListener { 

    final EmailTriggerDialog dialog;

    CustomClickListener(EmailTriggerDialog dialog) { 
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        // A missing listener is logged, then the dialog is dismissed with any exception from
        // dismiss ignored.
        if (dialog.listener == null) {
            Log.e(dialog.TAG, "no listener");
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        } else {
            dialog.listener.onItemSelected(dialog, 5);
        }
    }
}
