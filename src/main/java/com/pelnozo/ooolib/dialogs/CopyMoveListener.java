package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Callbacks from CopyMoveDialog, one for each of its three buttons.
 */
public interface CopyMoveListener {
    public void onCopy( DialogFragment dialog );
    public void onMove( DialogFragment dialog );
    public void onCancel(DialogFragment dialog);
}
