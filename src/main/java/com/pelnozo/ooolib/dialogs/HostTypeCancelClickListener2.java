package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class HostTypeCancelClickListener2 implements View.OnClickListener {

    final HostTypeDialog2 dialog;

    HostTypeCancelClickListener2(HostTypeDialog2 dlg) {
        dialog = dlg;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // With no listener the dialog closes itself, and any exception from dismiss() is
        // swallowed; otherwise closing is left to onCancel.
        if (dialog.listener == null) {
            Log.w(HostTypeDialog2.TAG, "no listener");
            try {
                dialog.dismiss();
            } catch(Exception e) {

            }
        } else {
            dialog.listener.onCancel(dialog);
        }
    }
}
