/*
 * Keeps every value in one private SharedPreferences file that is fetched again on every call.
 * Writes go through apply, so later reads in the process see them at once while the disk write
 * happens in the background. The setters here write the switches the user changes. The config
 * values are only read here; ConfigFetcher.storeSettings writes them, and it must store each key
 * in the same type its getter reads. A key that was never written returns the default given in its
 * getter.
 */
package com.mobile.trsh.power.boost.adtfs.external.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.EcQuickCleanActivity;
import com.mobile.trsh.power.boost.main.EcApplication;

import java.util.UUID;

/**
 * The app's settings store (SharedPreferences): the feature switches the user turns on, the feature
 * and ad-timing values the config gives, the wifi-alert values, and the quick-clean launcher shortcut.
 */
public class ShortcutSettings {

    /**
     * File name for all these values; renaming it loses every stored value, including the device
     * id.
     */
    public static final String PREFS = "shortcut_settings";
    public static final String KEY_KEYGUARD = "keyguard_on";
    public static final String KEY_UNLOCK = "battery_warning_on";
    public static final String KEY_AUTO_CLEAN = "auto_clean_on";
    public static final String KEY_NOTIFICATION = "notification_on";
    public static final String KEY_SHORTCUT = "quick_shortcut_on";
    public static final String KEY_LOCK_WINDOW_SHOWN = "lock_window_shown";
    public static final String KEY_LAST_SCAN_TIME = "last_scan_time";
    public static final String KEY_FIRST_RUN_TIME = "first_run_time";
    public static final String KEY_LOCK_AD_TIME = "lock_ad_closed_time";
    public static final String KEY_AD_SERVICE = "ad_service_state";
    public static final String KEY_WEATHER = "weather_on";
    public static final String KEY_BACK_AD = "finish_back_ad_on";
    public static final String KEY_LOCK_AD = "lock_ad_state";
    public static final String KEY_LOCK_AD_DELAY = "lock_ad_delay_seconds";
    public static final String KEY_AD_EXPIRY = "ad_expiry_seconds";
    public static final String KEY_EXTRA_FEATURE = "extra_feature_state";
    /**
     * KEY_CLICK_LEVEL, KEY_COUNTER and KEY_INTERVAL are prefixes: a number is appended, e.g.
     * KEY_CLICK_LEVEL + 2 reads "click_level_2".
     */
    public static final String KEY_CLICK_LEVEL = "click_level_";
    public static final String KEY_RETRY = "default_ad_id_state";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_COUNTER = "counter_";
    public static final String KEY_INTERVAL = "request_interval_";
    /**
     * These five hold whole strings from the config, and ConfigFetcher lists exactly these keys as
     * strings.
     */
    public static final String KEY_BOOST_CHARGE_CONFIG = "boost_charge_config";
    public static final String KEY_SHORTCUT_CONFIG = "shortcut_config";
    public static final String KEY_UNLOCK_CONFIG = "unlock_config";
    public static final String KEY_APK_CLEAN_CONFIG = "apk_clean_config";
    public static final String KEY_NOTIFICATION_CONFIG = "notification_config";
    public static final String KEY_WIFI_ALERT = "wifi_alert_on";
    public static final String KEY_WIFI_INTERVAL = "wifi_alert_interval_seconds";
    public static final String KEY_WIFI_ALERT_TIME = "wifi_alert_time";
    public static final String KEY_WIFI_EXIT_AD = "wifi_exit_ad_on";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply returns at once and reports no failure; callers cannot tell whether the value
        // reached disk.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static boolean isKeyguardApplied(Context context) {
        // All user switches read as off until a setter has written them.
        return getPrefs(context).getBoolean(KEY_KEYGUARD, false);
    }

    public static void setKeyguardFlagAndApply(Context context, boolean on) {
        putBoolean(context, KEY_KEYGUARD, on);
    }

    public static boolean isUnlockOn(Context context) {
        return getPrefs(context).getBoolean(KEY_UNLOCK, false);
    }

    public static void setUnlockFlag(Context context, boolean on) {
        putBoolean(context, KEY_UNLOCK, on);
    }

    public static boolean isAutoCleanOn(Context context) {
        return getPrefs(context).getBoolean(KEY_AUTO_CLEAN, false);
    }

    public static void setAutoCleanFlag(Context context, boolean on) {
        putBoolean(context, KEY_AUTO_CLEAN, on);
    }

    public static boolean isNotificationOn(Context context) {
        return getPrefs(context).getBoolean(KEY_NOTIFICATION, false);
    }

    public static void setNotificationFlag(Context context, boolean on) {
        putBoolean(context, KEY_NOTIFICATION, on);
    }

    /** Whether the quick-clean shortcut is on the home screen. */
    public static boolean isQuickShortcutOn(Context context) {
        return getPrefs(context).getBoolean(KEY_SHORTCUT, false);
    }

    public static void addQuickShortcut(Context context) {
        // The launcher install broadcast carries the shared name and launch intent plus an icon,
        // with "duplicate" false so no second copy is made.
        context.sendBroadcast(shortcutIntent(context, "com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(context, R.drawable.logo))
                .putExtra("duplicate", false));
        // The flag is set as soon as the broadcast is sent, so it records the request, not whether
        // a launcher created the shortcut.
        putBoolean(context, KEY_SHORTCUT, true);
    }

    public static void removeQuickShortcut(Context context) {
        // The uninstall broadcast uses the same shortcutIntent as the install so that the name and
        // launch intent match the shortcut that was added.
        context.sendBroadcast(shortcutIntent(context, "com.android.launcher.action.UNINSTALL_SHORTCUT"));
        putBoolean(context, KEY_SHORTCUT, false);
    }

    private static Intent shortcutIntent(Context context, String action) {
        // An explicit ACTION_MAIN intent to EcQuickCleanActivity is what the shortcut opens when
        // tapped.
        Intent launch = new Intent(context, EcQuickCleanActivity.class).setAction(Intent.ACTION_MAIN);
        return new Intent(action).putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.quick_clenk_name));
    }

    /** Whether the lock-screen window is on screen. */
    public static void setLockWindowShown(Context context, boolean shown) {
        putBoolean(context, KEY_LOCK_WINDOW_SHOWN, shown);
    }

    public static long getLastScanTime(Context context) {
        return getPrefs(context).getLong(KEY_LAST_SCAN_TIME, 0);
    }

    public static void setLastScanTime(Context context, long time) {
        putLong(context, KEY_LAST_SCAN_TIME, time);
    }

    public static void setFirstRunTime(Context context, long time) {
        putLong(context, KEY_FIRST_RUN_TIME, time);
    }

    /** Time the lock-screen message ad was last closed. */
    public static void setLockAdClosedTime(Context context, long time) {
        putLong(context, KEY_LOCK_AD_TIME, time);
    }

    public static long getLockAdClosedTime(Context context) {
        // When never written this returns 3600000, not 0, so callers comparing it with a timestamp
        // see a value that is not zero.
        return getPrefs(context).getLong(KEY_LOCK_AD_TIME, 3600000);
    }

    /** 1 when the ad service runs. */
    public static int getAdServiceState(Context context) {
        // Read as an int, the type ConfigFetcher stores it in; any value other than the one the
        // comment names reads as not running.
        return getPrefs(context).getInt(KEY_AD_SERVICE, 0);
    }

    public static boolean isWeatherEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_WEATHER, false);
    }

    /** Whether the finish screens show their ad on back in every case. */
    public static boolean isBackAdOn(Context context) {
        return getPrefs(context).getBoolean(KEY_BACK_AD, false);
    }

    /** Whether the lock screen shows its message ad. */
    public static boolean isLockAdOn(Context context) {
        // Stored as an int by ConfigFetcher; only exactly 1 counts as on, so 2 or 0 both read as
        // off.
        return getPrefs(context).getInt(KEY_LOCK_AD, 0) == 1;
    }

    public static int getLockAdDelay(Context context) {
        // The default is 5 when the config never set it.
        return getPrefs(context).getInt(KEY_LOCK_AD_DELAY, 5);
    }

    public static int getAdExpirySeconds(Context context) {
        // The default is 1800 seconds, i.e. 30 minutes.
        return getPrefs(context).getInt(KEY_AD_EXPIRY, 1800);
    }

    /** Feature configs, each a ScheduleBean string (state first). */
    public static String getBoostChargeConfig(Context context) {
        // Returns an empty string until a config has been stored, so callers parsing it must
        // handle that.
        return getPrefs(context).getString(KEY_BOOST_CHARGE_CONFIG, "");
    }

    public static String getShortcutConfig(Context context) {
        return getPrefs(context).getString(KEY_SHORTCUT_CONFIG, "");
    }

    public static String getUnlockConfig(Context context) {
        return getPrefs(context).getString(KEY_UNLOCK_CONFIG, "");
    }

    public static String getApkCleanConfig(Context context) {
        return getPrefs(context).getString(KEY_APK_CLEAN_CONFIG, "");
    }

    public static String getNotificationConfig(Context context) {
        return getPrefs(context).getString(KEY_NOTIFICATION_CONFIG, "");
    }

    public static int getExtraFeatureState(Context context) {
        return getPrefs(context).getInt(KEY_EXTRA_FEATURE, 0);
    }

    /** How much of a native ad of this type is clickable. */
    public static int getClickLevel(Context context, int type) {
        // The type number is appended to the prefix; ConfigFetcher stores any key with this prefix
        // as an int.
        return getPrefs(context).getInt(KEY_CLICK_LEVEL + type, 0);
    }

    /** 1 when loaders fall back to a default ad id. */
    public static int getDefaultAdIdState(Context context) {
        return getPrefs(context).getInt(KEY_RETRY, 0);
    }

    /** This install's id, made on first use. */
    public static String getDeviceId(Context context) {
        // A random UUID is saved on the first call, and every later call returns it until the
        // app's data is cleared.
        String id = getPrefs(context).getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            getPrefs(context).edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static void incrementCounter(int id) {
        // Uses the application context, so callers need no context; it reads the count, 0 if
        // absent, and stores one more.
        SharedPreferences prefs = getPrefs(EcApplication.getContext());
        prefs.edit().putInt(KEY_COUNTER + id, prefs.getInt(KEY_COUNTER + id, 0) + 1).apply();
    }

    /** Request interval in seconds for this id; 0 when not configured. */
    public static long getRequestInterval(Context context, int id) {
        // Read as a long; ConfigFetcher stores prefixed interval keys with putLong, and
        // SharedPreferences throws ClassCastException if the stored type differs.
        return getPrefs(context).getLong(KEY_INTERVAL + id, 0);
    }

    public static boolean isWifiAlertEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_WIFI_ALERT, false);
    }

    public static int getWifiAlertInterval(Context context) {
        // Read as an int, the type ConfigFetcher stores it in; it is 0 when no config has set it.
        return getPrefs(context).getInt(KEY_WIFI_INTERVAL, 0);
    }

    public static long getLastWifiAlertTime(Context context) {
        return getPrefs(context).getLong(KEY_WIFI_ALERT_TIME, 0);
    }

    public static void saveWifiAlertTime(Context context, long time) {
        putLong(context, KEY_WIFI_ALERT_TIME, time);
    }

    public static boolean isWifiExitAdEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_WIFI_EXIT_AD, false);
    }
}
