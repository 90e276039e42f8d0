/*
 * Scales dp by the display density through applyDimension and rounds to the nearest pixel, so 10
 * dp at density 1.5 gives 15 px.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixel conversion for the custom views.
 */
public class DimensionUtils {

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
