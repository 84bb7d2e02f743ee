package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Callbacks from VolumeDialog: the chosen level in notification stream steps, or a cancel.
 */
public interface VolumeListener {
    public void onVolumeSet( DialogFragment dialog, int volumeLevel );
    public void onCancelled( DialogFragment dialog );
}
