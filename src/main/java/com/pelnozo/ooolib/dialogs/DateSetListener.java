/*
 * Receives the date picked in DatePickerFragment, with the month zero-based.
 */
package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

public interface DateSetListener {
    void onDateSet( DialogFragment dialog, int year, int month, int day );
}
