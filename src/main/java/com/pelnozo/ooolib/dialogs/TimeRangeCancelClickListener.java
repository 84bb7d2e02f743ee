/*
 * Handles the cancel button of TimeRangeDialog, reading the dialog's listener at click time so the
 * current one, not the one present when this object was built, receives the cancel.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class TimeRangeCancelClickListener implements View.OnClickListener {

    final TimeRangeDialog dialog;

    TimeRangeCancelClickListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        // Without a listener the dialog closes itself and ignores any failure from dismiss. With a
        // listener, closing is left to it.
        if (dialog.listener == null) {
            Log.w(dialog.LOG_TAG, "no listener");
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        } else {
            dialog.listener.onCancel(dialog);
        }
    }
}
