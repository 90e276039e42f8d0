/*
 * Formats a merged junk group's total size. When the group's payload is a non-null ScanStats, it
 * adds up each child's JunkItem size and formats that total; otherwise it returns the given
 * fallback string unchanged.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;

import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.MergedJunkGroup;
import com.mobile.power.boost.junk.model.ScanStats;

public class JunkSizeUtils {
    public static String formatJunkSize(MergedJunkGroup mergedJunkGroup, String str, Context context) {
        ScanStats scanStats = (ScanStats) mergedJunkGroup.getPayload();
        if (scanStats != null) {
            long total = 0;
            for (BaseJunk junk : mergedJunkGroup.children) {
                // Each child payload must be a JunkItem or the cast throws; an empty group adds up
                // to 0.
                total = ((JunkItem) junk.getPayload()).size + total;
            }
            str = FormatUtils.formatSize(context, total);
        }
        return str;
    }
}
