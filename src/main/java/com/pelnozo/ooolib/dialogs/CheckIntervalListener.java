/*
 * Callbacks from CheckIntervalDialog: a chosen interval value, or a cancel.
 */
package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

public interface CheckIntervalListener {
    public void onIntervalSelected( DialogFragment dialog, int value);
    public void onCancelled( DialogFragment dialog );
}
