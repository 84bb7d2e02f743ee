/*
 * Handles CheckIntervalDialog's cancel button by calling the listener's onCancelled. With no
 * listener, it logs a warning under the dialog's tag and dismisses the dialog, ignoring any
 * exception.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class IntervalCancelListener implements View.OnClickListener {

    final CheckIntervalDialog dialog;

    IntervalCancelListener( CheckIntervalDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {

        if ( dialog.listener == null ) {
            Log.w( CheckIntervalDialog.TAG, "no listener" );
            try {
                dialog.dismiss();
            } catch ( Exception ex ) {
            }
        } else
            dialog.listener.onCancelled( dialog );
    }

}
