/*
 * On click, reports a repeat count of 4 to the RepeatCountDialog's listener. With no listener it
 * logs an error and does nothing else.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatFourClickListener implements View.OnClickListener {

    final RepeatCountDialog dialog;

    RepeatFourClickListener(RepeatCountDialog parent) {
        dialog = parent;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener == null) {
            Log.e(RepeatCountDialog.TAG, "no listener");
        } else {
            dialog.listener.onRepeatCountSelected(dialog, 4);
        }
    }

}
