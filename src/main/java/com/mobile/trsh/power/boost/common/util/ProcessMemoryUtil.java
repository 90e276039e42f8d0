/*
 * Asks the activity manager about one pid and returns that process's total private dirty memory.
 * The figure is reported in kilobytes, so it is multiplied by 1024L to give a long byte count.
 */
package com.mobile.trsh.power.boost.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Memory held by a running process, in bytes, as the activity manager reports it.
 */
public class ProcessMemoryUtil {
    public static long getProcessPss(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
        return memoryInfo[0].getTotalPrivateDirty() * 1024L;
    }
}
