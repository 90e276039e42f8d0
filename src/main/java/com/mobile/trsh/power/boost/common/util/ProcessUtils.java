/*
 * Returns the running app processes that the system ActivityManager reports for the given context.
 */
package com.mobile.trsh.power.boost.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    public static List getRunningProcesses(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    }
}
