package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Callbacks from ClientListDialog: the chosen app's package name, or a cancel.
 */
public interface ClientListener {
    public void onPackageSelected( DialogFragment dialog, String packageName );
    public void onCancelled( DialogFragment dialog );
}
