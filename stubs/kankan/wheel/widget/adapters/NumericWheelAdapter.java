/*
 * A small stand-in for the kankan android-wheel NumericWheelAdapter (no registry serves it),
 * written from this project's callers: the numbers minValue..maxValue as a WheelView's items, item
 * index 0 being minValue, each shown through a String.format pattern (null: the plain number).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The library's NumericWheelAdapter extends a text adapter base and also builds item views; this
 * stub has only the count and the text.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    /** The context is not needed here: the WheelView draws the item texts itself. */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
