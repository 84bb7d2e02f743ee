/*
 * Switches TimeRangeDialog to the days tab: it hides the time panel, shows the day list,
 * highlights the days row, dims both time rows and records tab 2 in selectedTab.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

import com.pelnozo.ooolib.DrawableIds;

class DaysTabClickListener implements View.OnClickListener {

    final TimeRangeDialog dialog;

    DaysTabClickListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        dialog.timeLayout.setVisibility(View.GONE);
        dialog.daysLayout.setVisibility(View.VISIBLE);
        dialog.highlightTab(dialog.daysView, DrawableIds.shape_list_pressed_bottom);
        dialog.dimTab(dialog.startTimeView, DrawableIds.shape_list_normal_top);
        dialog.dimTab(dialog.endTimeView, DrawableIds.shape_list_normal_middle);
        // Any value other than 0 makes WheelChangeListener write to the end time fields.
        dialog.selectedTab = 2;
    }
}
