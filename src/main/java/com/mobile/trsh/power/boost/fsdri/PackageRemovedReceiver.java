/*
 * On each package removal that is not part of an update, appends the app's cached label and
 * package name as a JSON object to an array kept as a string in the global settings preferences.
 */
package com.mobile.trsh.power.boost.fsdri;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.main.EcApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps an uninstalled app (package and label) in the uninstall residual list that JunkScanner reads.
 */
public class PackageRemovedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_REPLACING is true when the package is being updated, so nothing is recorded.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // The data URI has the form package:name, so its scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        SharedPreferences preferences = EcApplication.getInstance().getGlobalSettingPreference();
        String json = preferences.getString(EcApplication.UNINSTALL_RESIDUAL_CACHE, "");
        try {
            JSONArray array = TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
            JSONObject entry = new JSONObject();
            // same keys as JunkScanner.scanUninstallResiduals reads
            entry.put(StringDecryptor.decrypt(""), AppHelper.getCachedLabel(context, packageName));
            entry.put(StringDecryptor.decrypt(""), packageName);
            // Existing entries are not checked, so a package removed twice is listed twice.
            array.put(entry);
            preferences.edit().putString(EcApplication.UNINSTALL_RESIDUAL_CACHE, array.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
