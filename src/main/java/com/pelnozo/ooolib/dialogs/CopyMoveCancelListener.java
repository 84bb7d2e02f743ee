/*
 * Handles CopyMoveDialog's cancel button by calling the listener's onCancel. With no listener, it
 * logs a warning and dismisses the dialog, ignoring exceptions.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class CopyMoveCancelListener implements View.OnClickListener {

    final CopyMoveDialog dialog;

    CopyMoveCancelListener( CopyMoveDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {

        if ( dialog.listener == null ) {
            Log.w( CopyMoveDialog.TAG, "no listener" );
            try {
                dialog.dismiss();
            } catch ( Exception ex ) {
            }
        } else
            dialog.listener.onCancel( dialog );
    }
}
