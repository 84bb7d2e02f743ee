package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Receives a chosen item's type and extra string, or a cancellation, from a dialog.
 */
public interface ReleaseListener {
    public void onItemSelected( DialogFragment dialog, int type, String extra );
    public void onCancelled( DialogFragment dialog );
}
