/*
 * Closes ReleaseNotesDialog when its okay button is clicked. Any exception from dismiss is
 * ignored, so the click never throws.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ReleaseNotesDialog dialog;

    DismissClickListener( ReleaseNotesDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View view ) {

        try {
            dialog.dismiss();
        }
        catch( Exception ex ) {
        }
    }
}
