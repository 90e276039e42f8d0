package com.mobile.trsh.power.boost.adtfs.internal.report;

import android.content.Context;

import com.google.gson.Gson;
import com.mobile.trsh.power.boost.adtfs.internal.http.HttpFetcher;
import com.mobile.trsh.power.boost.adtfs.internal.storage.AdDatabaseHelper;
import com.mobile.trsh.power.boost.adtfs.internal.storage.AdRecord;

/**
 * Fetches the ad configuration from the config server: the records that AdDatabaseHelper keeps
 * (which network and placement id serves which page), answered as a JSON array of AdRecord, and
 * stores them in place of the old ones. The server's address is the "url" setting in the
 * "config_server" preferences, by default this machine.
 */
public class ConfigFetcher {

    static final String SERVER_PREFS = "config_server";
    static final String SERVER_URL = "url";
    static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/";

    private final Context context;

    private ConfigFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigFetcher getInstance(Context c) {
        return new ConfigFetcher(c);
    }

    static String serverUrl(Context context) {
        return context.getSharedPreferences(SERVER_PREFS, 0).getString(SERVER_URL, DEFAULT_SERVER_URL);
    }

    public void fetchConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = new HttpFetcher(context, serverUrl(context) + "config", null).fetch();
                if (answer == null) {
                    return;
                }
                try {
                    AdRecord[] records = new Gson().fromJson(answer, AdRecord[].class);
                    AdDatabaseHelper helper = new AdDatabaseHelper(context);
                    helper.clearRecords();
                    for (AdRecord record : records) {
                        helper.insertRecord(record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
