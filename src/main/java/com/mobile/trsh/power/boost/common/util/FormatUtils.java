/*
 * Small helpers: an emptiness test, size formatting with a scale for one manufacturer, and
 * passthroughs to AppHelper and a decoded label.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.os.Build;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class FormatUtils {
    public static boolean isEmpty(CharSequence charSequence) {
        // A null string, an empty string, or one equal to the decoded value counts as empty.
        return charSequence == null || charSequence.equals("") || charSequence.equals(StringDecryptor.decode(""));
    }

    public static String formatSize(Context context, long size) {
        // For the matching manufacturer the byte count is multiplied by 1.073742 before
        // formatting; for example, 1,000,000,000 becomes 1,073,742,000.
        if (Build.MANUFACTURER.equals(StringDecryptor.decode(""))) {
            return SystemInfoCollector.formatSize(context, (long) (((double) size) * 1.073742d));
        }
        return SystemInfoCollector.formatSize(context, size);
    }

    public static String getInfo() {
        return AppHelper.getChannelCode();
    }

    public static String getLabel() {
        return StringDecryptor.decode("");
    }
}
