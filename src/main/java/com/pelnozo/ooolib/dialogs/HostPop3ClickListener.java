/*
 * On click, passes host type 2 with its OtherHostTypeDialog to that dialog's listener; without a
 * listener the click is ignored.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

class HostPop3ClickListener implements View.OnClickListener {

    private final OtherHostTypeDialog dialog;

    HostPop3ClickListener(OtherHostTypeDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onHostTypeSelected(dialog, 2);
        }
    }

}
