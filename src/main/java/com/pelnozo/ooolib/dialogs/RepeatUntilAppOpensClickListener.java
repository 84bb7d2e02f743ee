/*
 * On click, reports a repeat count of -1 to the RepeatCountDialog's listener. With no listener it
 * logs an error and does nothing else.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class RepeatUntilAppOpensClickListener implements View.OnClickListener {

    final RepeatCountDialog dialog;

    RepeatUntilAppOpensClickListener(RepeatCountDialog parent) {
        dialog = parent;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener == null) {
            Log.e(RepeatCountDialog.TAG, "no listener");
        } else {
            dialog.listener.onRepeatCountSelected(dialog, -1);
        }
    }

}
