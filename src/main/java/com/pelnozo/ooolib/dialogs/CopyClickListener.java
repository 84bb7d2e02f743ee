/*
 * Forwards a copy button click to CopyMoveDialog's listener. With no listener the click does
 * nothing and the dialog stays open.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

class CopyClickListener implements View.OnClickListener {

    final CopyMoveDialog dialog;

    CopyClickListener( CopyMoveDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {

        if ( dialog.listener != null )
            dialog.listener.onCopy( dialog );
    }
}
