/*
 * On click, passes host type 1 with its OtherHostTypeDialog to that dialog's listener; without a
 * listener the click is ignored.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

class HostImapClickListener implements View.OnClickListener {

    private final OtherHostTypeDialog dialog;

    HostImapClickListener(OtherHostTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onHostTypeSelected(dialog, 1);
        }
    }

}
