package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Callbacks from WifiSleepDialog: a Settings.System wifi sleep policy, or a cancel.
 */
public interface WifiSleepListener {
    public void onPolicySelected( DialogFragment dialog, int policy );
    public void onCancelled( DialogFragment dialog );
}
