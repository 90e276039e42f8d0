/*
 * fetchConfig fetches the config on a new thread, and store handles a non-null answer: settings
 * first, then a full replacement of the ad records. storeSettings chooses the putter from the list
 * a key belongs to, so each ShortcutSettings getter finds the type it reads. Keys in no list and
 * matching no prefix are skipped. The server base address is read from its own preferences on
 * every call, so a change applies to the next fetch; DataUploader uses the same address.
 */
package com.mobile.trsh.power.boost.adtfs.internal.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.http.HttpFetcher;
import com.mobile.trsh.power.boost.adtfs.internal.storage.AdDatabaseHelper;
import com.mobile.trsh.power.boost.adtfs.internal.storage.AdRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches the configuration from the config server, answered as one JSON object: "settings", the
 * feature and ad values that ShortcutSettings reads (key to value), and "records", the AdRecords that
 * AdDatabaseHelper keeps (which network and placement id serves which page), stored in place of the
 * old ones. The server's address is the "url" setting in the "config_server" preferences, by default
 * this machine.
 */
public class ConfigFetcher {

    static final String SERVER_PREFS = "config_server";
    static final String SERVER_URL = "url";
    /**
     * The base must end with a slash, because paths such as "config" and "upload" are appended to
     * it directly.
     */
    static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/";

    /**
     * These lists decide the stored type; a new config key missing from them, and matching no
     * prefix, is silently dropped.
     */
    private static final List<String> STRING_SETTINGS = Arrays.asList(ShortcutSettings.KEY_BOOST_CHARGE_CONFIG,
            ShortcutSettings.KEY_SHORTCUT_CONFIG, ShortcutSettings.KEY_UNLOCK_CONFIG,
            ShortcutSettings.KEY_APK_CLEAN_CONFIG, ShortcutSettings.KEY_NOTIFICATION_CONFIG);
    private static final List<String> BOOLEAN_SETTINGS = Arrays.asList(ShortcutSettings.KEY_WEATHER,
            ShortcutSettings.KEY_BACK_AD, ShortcutSettings.KEY_WIFI_ALERT, ShortcutSettings.KEY_WIFI_EXIT_AD);
    private static final List<String> INT_SETTINGS = Arrays.asList(ShortcutSettings.KEY_AD_SERVICE,
            ShortcutSettings.KEY_LOCK_AD, ShortcutSettings.KEY_LOCK_AD_DELAY, ShortcutSettings.KEY_AD_EXPIRY,
            ShortcutSettings.KEY_EXTRA_FEATURE, ShortcutSettings.KEY_RETRY, ShortcutSettings.KEY_WIFI_INTERVAL);

    private final Context context;

    private ConfigFetcher(Context context) {
        // Keeps the application context, so the background thread holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ConfigFetcher getInstance(Context c) {
        // Returns a new instance on every call; instances share no state.
        return new ConfigFetcher(c);
    }

    static String serverUrl(Context context) {
        return context.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE).getString(SERVER_URL, DEFAULT_SERVER_URL);
    }

    public void fetchConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null answer leaves all stored settings and records untouched.
                String answer = new HttpFetcher(context, serverUrl(context) + "config", null).fetch();
                if (answer != null) {
                    store(answer);
                }
            }
        }).start();
    }

    /** Stores a config answer: its settings where ShortcutSettings reads them, then its ad records. */
    void store(String answer) {
        try {
            // Any JSON or Gson error is caught below and only printed; the settings were applied
            // before the records were touched, so they stay applied.
            JSONObject config = new JSONObject(answer);
            // optJSONObject and optJSONArray return null for a missing or mistyped key, so an
            // answer can update settings alone or records alone.
            JSONObject settings = config.optJSONObject("settings");
            if (settings != null) {
                storeSettings(settings);
            }
            JSONArray records = config.optJSONArray("records");
            if (records != null) {
                AdDatabaseHelper helper = new AdDatabaseHelper(context);
                // All old records are cleared before the new ones are inserted, so an empty array
                // leaves no records at all.
                helper.clearRecords();
                for (AdRecord record : new Gson().fromJson(records.toString(), AdRecord[].class)) {
                    helper.insertRecord(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Each known setting under its key, in the type its ShortcutSettings getter reads; others are left out. */
    private void storeSettings(JSONObject settings) throws JSONException {
        // One editor and a single apply at the end, so the settings are written together.
        SharedPreferences.Editor editor = ShortcutSettings.getPrefs(context).edit();
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (STRING_SETTINGS.contains(key)) {
                // A getter that cannot convert a value throws JSONException, which leaves this
                // method before apply, so none of the settings are saved.
                editor.putString(key, settings.getString(key));
            } else if (BOOLEAN_SETTINGS.contains(key)) {
                editor.putBoolean(key, settings.getBoolean(key));
            } else if (INT_SETTINGS.contains(key) || key.startsWith(ShortcutSettings.KEY_CLICK_LEVEL)) {
                editor.putInt(key, settings.getInt(key));
            } else if (key.startsWith(ShortcutSettings.KEY_INTERVAL)) {
                // Prefixed interval keys are stored as longs to match getRequestInterval's
                // getLong.
                editor.putLong(key, settings.getLong(key));
            }
        }
        editor.apply();
    }
}
