/*
 * Routes error and warning output to android.util.Log behind a single debug switch, so all logging
 * is turned on or off in one place.
 */
package com.mobile.trsh.power.boost.adtfs.external.ad;

import android.util.Log;

public class DebugLog {

    /**
     * Always returns false, so none of the methods below write anything.
     */
    private static boolean isDebugEnabled() {

        return false;

    }

    public static void logError(String TAG, String message) {
        if (isDebugEnabled()) {
            Log.e(TAG, message);
        }
    }

    public static void logWarning(String TAG, String message) {
        if (isDebugEnabled()) {
            Log.w(TAG, message);
        }
    }

    public static void logWarningAgain(String TAG, String message) {
        if (isDebugEnabled()) {
            Log.w(TAG, message);
        }
    }

}
