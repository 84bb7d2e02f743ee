/*
 * Dialog click listener that does nothing, so the button just dismisses.
 */
package com.pelnozo.ooolib;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op
    }
}
