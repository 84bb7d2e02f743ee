/*
 * Callback for trigger dialogs: a cancel, or the index of the item the user chose.
 */
package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

public interface TriggerListener {
    void onCancel(DialogFragment dialog);
    void onItemSelected(DialogFragment dialog, int index);
}
