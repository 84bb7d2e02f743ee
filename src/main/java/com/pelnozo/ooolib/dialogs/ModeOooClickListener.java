/*
 * On click, reports mode 0 to the ModeDialog's listener through onModeSelected. If no listener is
 * set, it logs an error and returns without any other effect.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class ModeOooClickListener implements View.OnClickListener {

    final ModeDialog dialog;

    ModeOooClickListener(ModeDialog parent) {
        dialog = parent;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener == null) {
            Log.e(ModeDialog.TAG, "no listener");
            return;
        }

        dialog.listener.onModeSelected(dialog, 0);
    }
}
