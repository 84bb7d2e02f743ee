/*
 * Switches TimeRangeDialog to the end time tab: it shows the time panel, highlights the end row,
 * dims the other rows and sets tab 1.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

import com.pelnozo.ooolib.DrawableIds;

class EndTabClickListener implements View.OnClickListener {

    final TimeRangeDialog dialog;

    EndTabClickListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        dialog.timeLayout.setVisibility(View.VISIBLE);
        dialog.daysLayout.setVisibility(View.GONE);
        dialog.highlightTab(dialog.endTimeView, DrawableIds.shape_list_pressed_middle);
        dialog.dimTab(dialog.startTimeView, DrawableIds.shape_list_normal_top);
        dialog.dimTab(dialog.daysView, DrawableIds.shape_list_normal_bottom);
        // Both time tabs share one pair of wheels, so they are reloaded with this tab's stored
        // values before the user scrolls and WheelChangeListener writes back.
        dialog.hourWheel.setCurrentItem(dialog.endHour);
        dialog.minuteWheel.setCurrentItem(dialog.endMinute);
        dialog.selectedTab = 1;
    }
}
