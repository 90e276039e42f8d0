/*
 * Every memory call fills a fresh MemoryInfo from the activity manager. Figures are therefore read
 * anew on each call, and two calls may disagree. Storage figures come from StatFs on the data
 * directory, as block count times block size.
 */
package com.mobile.trsh.power.boost.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.util.Locale;

/**
 * Memory and storage figures of the device (ActivityManager.MemoryInfo, StatFs of the data partition)
 * and its country.
 */
public class DeviceInfo {

    private static ActivityManager.MemoryInfo getMemoryInfo(Context c) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getAvailableMemory(Context c) {
        return getMemoryInfo(c).availMem;
    }

    public static long getTotalMemory(Context c) {
        return getMemoryInfo(c).totalMem;
    }

    /** Used share of the memory, 0-100. */
    public static int getMemoryUsagePercent(Context c) {
        ActivityManager.MemoryInfo info = getMemoryInfo(c);
        // The multiplication by 100 happens in long before the division. A total of 4,000,000,000
        // with 1,000,000,000 available gives 300,000,000,000 / 4,000,000,000 = 75. The result is
        // truncated, not rounded, and a total of 0 or less returns 0.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** "used/total", e.g. "1.50 GB/3.00 GB". */
    public static String getMemoryUsageText(Context c) {
        ActivityManager.MemoryInfo info = getMemoryInfo(c);
        // Used and total come from one snapshot, so the pair agrees. Formatter picks the unit and
        // number style for the device's locale.
        return Formatter.formatFileSize(c, info.totalMem - info.availMem) + "/" + Formatter.formatFileSize(c, info.totalMem);
    }

    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block counts and sizes are read as long, so the product does not overflow on large
        // partitions.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
