/*
 * Handles a cancel click for a DescriptionListDialog by calling the dialog listener's onCancelled.
 * With no listener set, it logs a warning and dismisses the dialog itself.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class ChoiceCancelClickListener implements View.OnClickListener {

    final DescriptionListDialog dialog;

    ChoiceCancelClickListener(DescriptionListDialog dlg) {
        dialog = dlg;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (dialog.listener == null) {
            Log.w(DescriptionListDialog.TAG, "no listener");
            // An exception from dismiss is caught and dropped, so it never propagates out of
            // onClick.
            try {
                dialog.dismiss();
            } catch(Exception e) {

            }
        } else {
            dialog.listener.onCancelled(dialog);
        }
    }
}
