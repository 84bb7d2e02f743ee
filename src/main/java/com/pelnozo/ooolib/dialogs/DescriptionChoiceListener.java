/*
 * Both methods pass the dialog itself, so the receiver knows which dialog answered.
 */
package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Receives a chosen account's id and description, or a cancellation, from DescriptionListDialog.
 */
public interface DescriptionChoiceListener {
    public void onItemSelected( DialogFragment dialog, int accountId, String description );
    public void onCancelled( DialogFragment dialog );
}
