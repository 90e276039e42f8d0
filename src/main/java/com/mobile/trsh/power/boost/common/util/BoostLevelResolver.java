/*
 * Registers a null receiver for ACTION_BATTERY_CHANGED. That call only returns the last sticky
 * battery intent, whose level this method scales to a percentage.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Reads the current battery level in percent from the sticky battery broadcast. */
public final class BoostLevelResolver {
    public static int getBoostLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no sticky battery intent, 0 is reported.
        if (battery == null) {
            return 0;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A level of 45 on a scale of 50 gives 45*100/50 = 90, truncated. A scale of 0 or less
        // gives 0 instead of dividing by zero, and a missing scale is taken as 100.
        return scale > 0 ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
    }
}
