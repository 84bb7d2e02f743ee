package com.pelnozo.ooolib.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Neither callback is followed by a dismiss here, so the implementer gets the dialog to close it.
 * From the wheels, hours are 0..23 and minutes 0..59.
 */
public interface TimeRangeListener {

    /** User cancels operation */
    void onCancel(DialogFragment dialog);

    /**
     * User OKs selection.
     *
     * @param dialog
     * @param startHour
     * @param startMin
     * @param endHour
     * @param endMin
     * @param days
     */
    void onSave(DialogFragment dialog, int startHour, int startMin,
                int endHour, int endMin, int days);
}
