/*
 * Handles the cancel button of OtherHostTypeDialog, choosing at click time between closing the
 * dialog itself and handing the cancel to the dialog's HostTypeListener, so whichever of
 * newInstance or a later setListener ran last decides which path runs.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class OtherHostTypeCancelClickListener implements View.OnClickListener {

    final OtherHostTypeDialog dialog;

    OtherHostTypeCancelClickListener(OtherHostTypeDialog dlg) {
        dialog = dlg;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // With no listener the dialog closes itself, and any exception from dismiss() is
        // swallowed; otherwise closing is left to onCancel.
        if (dialog.listener == null) {
            Log.w(OtherHostTypeDialog.TAG, "no listener");
            try {
                dialog.dismiss();
            } catch(Exception e) {

            }
        } else {
            dialog.listener.onCancel(dialog);
        }
    }
}
