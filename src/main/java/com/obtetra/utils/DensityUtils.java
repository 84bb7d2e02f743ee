/*
 * Scales dp by the display density and rounds: 10 dp at density 1.5 gives 15 px, and 3 dp gives
 * 4.5, which rounds to 5.
 */
package com.obtetra.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to screen pixels.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * @return dp converted to whole pixels for the context's display density
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

}
