/*
 * Click handler that reports item index 6 from its EmailTriggerDialog to the dialog's
 * TriggerListener.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class PriorityClickListener implements View.OnClickListener { 

    final EmailTriggerDialog dialog;

    PriorityClickListener(EmailTriggerDialog dialog) { 
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        // Without a listener it logs an error and dismisses the dialog, ignoring any exception
        // from dismiss.
        if (dialog.listener == null) {
            Log.e(dialog.TAG, "no listener");
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        } else {
            dialog.listener.onItemSelected(dialog, 6);
        }
    }
}
