/*
 * Rebuilds the saved scan rules as a list of ScanConfig objects from a JSON array string kept in
 * SharedPreferences. An Activity context reads the application's global settings preferences,
 * while a Service context reads its own private preferences file.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.power.boost.junk.bean.ScanConfig;
import com.mobile.trsh.power.boost.main.EcApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class RuleLoader {
    public static ArrayList loadRules(Context context) {
        ArrayList configs = new ArrayList();
        SharedPreferences preferences = null;
        if (context instanceof Activity) {
            preferences = ((EcApplication) ((Activity) context).getApplication()).getGlobalSettingPreference();
        } else if (context instanceof Service) {
            preferences = ((Service) context).getSharedPreferences(StringDecryptor.decode(""), Activity.MODE_PRIVATE);
        }
        // When nothing has been stored, the default is returned and the check below produces an
        // empty list.
        String value = preferences.getString(StringDecryptor.decode(""), StringDecryptor.decode(""));
        if (!value.equals(StringDecryptor.decode(""))) {
            try {
                JSONArray jarray = new JSONArray(value);
                // Each element's fields are read with optString and optBoolean, so missing keys
                // become an empty string or false rather than an error.
                for (int i = 0; i < jarray.length(); i++) {
                    ScanConfig config = new ScanConfig();
                    config.path = jarray.getJSONObject(i).optString(StringDecryptor.decode(""));
                    config.name = jarray.getJSONObject(i).optString(StringDecryptor.decode(""));
                    config.selected = jarray.getJSONObject(i).optBoolean(StringDecryptor.decode(""));
                    config.visible = jarray.getJSONObject(i).optBoolean(StringDecryptor.decode(""));
                    config.locked = jarray.getJSONObject(i).optBoolean(StringDecryptor.decode(""));
                    config.enabled = jarray.getJSONObject(i).optBoolean(StringDecryptor.decode(""));
                    config.dirty = jarray.getJSONObject(i).optBoolean(StringDecryptor.decode(""));
                    config.removable = jarray.getJSONObject(i).optBoolean(StringDecryptor.decode(""));
                    // children is set only when the key is present, and blank entries are dropped.
                    // The value is cast to JSONArray, so any other type throws and lands in the
                    // catch.
                    if (jarray.getJSONObject(i).opt(StringDecryptor.decode("")) != null) {
                        JSONArray array = (JSONArray) jarray.getJSONObject(i).get(StringDecryptor.decode(""));
                        ArrayList list = new ArrayList();
                        for (int j = 0; j < array.length(); j++) {
                            if (!TextUtils.isEmpty(array.optString(j)))
                                list.add(array.optString(j));
                        }
                        config.children = list;
                    }
                    configs.add(config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configs;
    }
}
