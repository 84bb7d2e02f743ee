/*
 * Copies wheel positions back into TimeRangeDialog when a scroll ends. It writes the start fields
 * when tab 0 is selected and the end fields otherwise, then refreshes that tab's preview text.
 */
package com.pelnozo.ooolib.dialogs;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * On wheel change, update all internal props 
 *
 */
class WheelChangeListener implements OnWheelScrollListener {

    final TimeRangeDialog dialog;

    WheelChangeListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Both wheels are read so the preview shows a full time, while only the scrolled wheel's
        // field is stored.
        int hour = dialog.hourWheel.getCurrentItem();
        int min = dialog.minuteWheel.getCurrentItem();

        // Any wheel other than the hour wheel is taken to be the minute wheel.
        if (wheel == dialog.hourWheel) {
            if (dialog.selectedTab == 0)
                dialog.startHour = hour;
            else
                dialog.endHour = hour;
        } else {
            if (dialog.selectedTab == 0)
                dialog.startMinute = min;
            else 
                dialog.endMinute = min;
        }

        // E.g. on tab 1 with wheels at 9 and 5, the end row shows 09:05.
        if (dialog.selectedTab == 0) {
            dialog.setPreviewTime(dialog.startTimeView, hour, min);
        } else {
            dialog.setPreviewTime(dialog.endTimeView, hour, min);
        }
    }
}
