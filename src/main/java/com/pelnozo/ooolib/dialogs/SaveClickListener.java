/*
 * Save button handler that hands TimeRangeDialog's current start hour and minute, end hour and
 * minute, and days bitmask to its TimeRangeListener through onSave.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final TimeRangeDialog dialog;

    SaveClickListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        // Without a listener it only logs under LOG_TAG and dismisses, ignoring exceptions from
        // dismiss.
        if (dialog.listener == null) {
            Log.e(dialog.LOG_TAG, "no listener");
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        } else {
            dialog.listener.onSave(dialog, dialog.startHour, dialog.startMinute, dialog.endHour,
                    dialog.endMinute, dialog.days);
        }
    }
}
