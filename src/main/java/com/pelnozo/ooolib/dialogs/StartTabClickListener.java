/*
 * Switches TimeRangeDialog to the start time tab: it shows the time panel, highlights the start
 * row, dims the other rows and sets tab 0.
 */
package com.pelnozo.ooolib.dialogs;

import android.view.View;

import com.pelnozo.ooolib.DrawableIds;

class StartTabClickListener implements View.OnClickListener {

    final TimeRangeDialog dialog;

    StartTabClickListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) { 
        dialog.timeLayout.setVisibility(View.VISIBLE);
        dialog.daysLayout.setVisibility(View.GONE);
        dialog.highlightTab(dialog.startTimeView, DrawableIds.shape_list_pressed_top);
        dialog.dimTab(dialog.endTimeView, DrawableIds.shape_list_normal_middle);
        dialog.dimTab(dialog.daysView, DrawableIds.shape_list_normal_bottom);
        // The shared wheels are loaded with the start values first, so that later scrolls read and
        // store start time rather than the end time left from another tab.
        dialog.hourWheel.setCurrentItem(dialog.startHour);
        dialog.minuteWheel.setCurrentItem(dialog.startMinute);
        dialog.selectedTab = 0;
    }
}
