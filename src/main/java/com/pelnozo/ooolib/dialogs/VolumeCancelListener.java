/*
 * Handles VolumeDialog's cancel button by calling the listener's onCancelled. With no listener, it
 * logs a warning and dismisses the dialog, ignoring exceptions.
 */
package com.pelnozo.ooolib.dialogs;

import android.util.Log;
import android.view.View;

class VolumeCancelListener implements View.OnClickListener {

    final VolumeDialog dialog;

    VolumeCancelListener( VolumeDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {

        if ( dialog.listener == null ) {
            Log.w( VolumeDialog.TAG, "no listener" );
            try {
                dialog.dismiss();
            } catch ( Exception ex ) {
            }
        }
        else
            dialog.listener.onCancelled( dialog );
    }
}
