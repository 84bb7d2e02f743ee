/*
 * Handles WifiSleepDialog's cancel button by calling the listener's onCancelled. With no listener,
 * it logs a warning and dismisses the dialog, ignoring exceptions.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class WifiCancelListener implements View.OnClickListener {

    final WifiSleepDialog dialog;

    WifiCancelListener( WifiSleepDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {

        if ( dialog.listener == null ) {
            Log.w( WifiSleepDialog.TAG, "no listener" );
            try {
                dialog.dismiss();
            } catch ( Exception ex ) {
            }
        } else
            dialog.listener.onCancelled( dialog );
    }
}
