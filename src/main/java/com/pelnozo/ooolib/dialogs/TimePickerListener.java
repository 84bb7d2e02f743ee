/*
 * Callback receiving the hour and minute chosen in a time picker dialog.
 */
package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

public interface TimePickerListener {
    void onTimeSet(DialogFragment dialog, int hour, int min);
}
