/*
 * Wraps the app's private preference files and system services in static calls that take a
 * context. Most settings live in the PREFS file. putPref and getPref name their own file, and the
 * label cache uses the LABELS file, which AppUtils writes. Package, channel and system-app checks
 * go through EcApplication's context, so they need the application to be set up before they run.
 */
package com.mobile.trsh.power.boost.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.mobile.trsh.power.boost.main.EcApplication;

/**
 * App-wide helpers: the app's own preferences, package and process facts, network state and the
 * cached labels of installed apps.
 */
public class AppHelper {

    static final String PREFS = "app_helper";
    /**
     * This is the label cache file. AppUtils writes to it and getCachedLabel reads from it, so
     * both sides must keep using this one name.
     */
    static final String LABELS = "app_labels";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_ENTRIES = "entries";
    private static final String CHANNEL = "UMENG_CHANNEL";

    private static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(Context c, String key, boolean def) {
        return getPrefs(c).getBoolean(key, def);
    }

    public static void saveBooleanPref(Context c, String key, boolean value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        getPrefs(c).edit().putBoolean(key, value).apply();
    }

    public static String getStringPref(Context c, String key, String def) {
        return getPrefs(c).getString(key, def);
    }

    public static void saveStringPref(Context c, String key, String value) {
        getPrefs(c).edit().putString(key, value).apply();
    }

    /** Time of the last junk clean. */
    public static long getLongPref(Context c) {
        // The key is fixed, so this pair holds a single value. 0 means no clean has been saved
        // yet.
        return getPrefs(c).getLong(KEY_LAST_CLEAN_TIME, 0);
    }

    public static void saveLongPref(Context c, long value) {
        getPrefs(c).edit().putLong(KEY_LAST_CLEAN_TIME, value).apply();
    }

    public static void putPref(Context c, String file, String key, long value) {
        c.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /** Reads a String, Boolean, Integer, Long or Float value of the given file. */
    public static Object getPref(Context c, String file, String key, Class<?> type, Object def) {
        SharedPreferences prefs = c.getSharedPreferences(file, Context.MODE_PRIVATE);
        // def must be the boxed type that matches type, or the cast throws ClassCastException. A
        // null def also throws when it is unboxed for Boolean, Integer, Long or Float. Any type
        // not matched below, String.class included, is read as a String.
        if (type == Boolean.class) return prefs.getBoolean(key, (Boolean) def);
        if (type == Integer.class) return prefs.getInt(key, (Integer) def);
        if (type == Long.class) return prefs.getLong(key, (Long) def);
        if (type == Float.class) return prefs.getFloat(key, (Float) def);
        return prefs.getString(key, (String) def);
    }

    public static String getPackageName() {
        return EcApplication.getContext().getPackageName();
    }

    /** The channel named in the manifest's meta-data, or "". */
    public static String getChannelCode() {
        try {
            Context c = EcApplication.getContext();
            // Without GET_META_DATA the metaData bundle stays null, so the channel would never be
            // found.
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL) != null) {
                // String.valueOf turns a channel that the manifest stores as a number into text. A
                // missing value, or any failure while reading, gives "".
                return String.valueOf(info.metaData.get(CHANNEL));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrentProcessName(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // The list of running processes may be null. This process's entry is found by its pid, and
        // null is returned when no entry matches.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity manager, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The ad unit ids recorded so far, comma separated. */
    public static String getEntries(Context c) {
        return getPrefs(c).getString(KEY_ENTRIES, "");
    }

    public static void appendEntry(Context c, String entry) {
        String entries = getEntries(c);
        // The list is comma-joined with no duplicate check. With "" stored, "a" gives "a"; a
        // following "b" gives "a,b"; adding "a" again gives "a,b,a".
        saveStringPref(c, KEY_ENTRIES, entries.isEmpty() ? entry : entries + "," + entry);
    }

    /** Label cached for an installed app (AppUtils keeps the cache), or null. */
    public static String getCachedLabel(Context c, String pkg) {
        return c.getSharedPreferences(LABELS, Context.MODE_PRIVATE).getString(pkg, null);
    }

    public static boolean isSystemApp(String pkg) {
        try {
            ApplicationInfo info = EcApplication.getContext().getPackageManager().getApplicationInfo(pkg, 0);
            // Only the FLAG_SYSTEM bit is tested. A package that is not installed throws
            // NameNotFoundException and counts as not a system app.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
