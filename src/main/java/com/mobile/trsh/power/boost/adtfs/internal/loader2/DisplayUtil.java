/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number.
 */
package com.mobile.trsh.power.boost.adtfs.internal.loader2;

import android.content.Context;

/**
 * dp / pixel conversion for the ad renderers and loaders.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive values, e.g. 10 dp at density 2.625 gives
        // 26.25 + 0.5, which casts to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
