/*
 * Handles clicks on the seven day rows of TimeRangeDialog: it flips the row's checkbox, then sets
 * or clears the matching DayFlags bit in the dialog's days bitmask, picking the flag by the
 * clicked row's id.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;
import android.widget.CompoundButton;

import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.provider.DayFlags;

class DayCheckListener implements View.OnClickListener {

    final TimeRangeDialog dialog;

    DayCheckListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Bit arithmetic on dialog.days, e.g. days 3 with flag 2 gives 3 when set and 1 when cleared;
     * setting an already set bit changes nothing.
     */
    private void setDayChecked(boolean isChecked, int flag) {
        if (isChecked)
            dialog.days |= flag;
        else 
            dialog.days &= ~flag;
    }

    public void onClick(View view) {
        CompoundButton v = ((CompoundButton) view.findViewById(ResourceIds.chk));
        // The click arrives on the whole row rather than on the checkbox, so the checkbox state is
        // inverted by hand and that new state drives the bitmask.
        boolean isChecked = !v.isChecked();
        v.setChecked(isChecked);

        // update days bitmask
        int id = view.getId();
        // A view id matching no day row leaves the bitmask unchanged even though its checkbox was
        // still toggled above.
        if (id == ResourceIds.mon) {
            setDayChecked(isChecked, DayFlags.MONDAY);
        } else if (id == ResourceIds.tue) {
            setDayChecked(isChecked, DayFlags.TUESDAY);
        } else if (id == ResourceIds.wed) {
            setDayChecked(isChecked, DayFlags.WEDNESDAY);
        } else if (id == ResourceIds.thu) {
            setDayChecked(isChecked, DayFlags.THURSDAY);
        } else if (id == ResourceIds.fri) {
            setDayChecked(isChecked, DayFlags.FRIDAY);
        } else if (id == ResourceIds.sat) {
            setDayChecked(isChecked, DayFlags.SATURDAY);
        } else if (id == ResourceIds.sun) {
            setDayChecked(isChecked, DayFlags.SUNDAY);
        }
    }
}
