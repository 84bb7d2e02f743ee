/*
 * Converts a battery status intent's level and scale extras into a whole percentage.
 */
package com.obtetra.battery;

import android.content.Intent;
import android.os.BatteryManager;

public class BatteryUtils {

    public static int getBatteryPercent(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        int percent = -1;
        if (level >= 0 && scale > 0) {
            // Integer division truncates, so level 1 of scale 3 gives 33; a missing extra or a
            // scale of zero leaves -1.
            percent = (level * 100) / scale;
        }
        return percent;
    }
}
