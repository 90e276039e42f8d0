/*
 * Reads the device's secure-settings identifier in lower case, returning an empty string if the
 * lookup or the lowercasing throws; getFallbackId always returns an empty string.
 */
package com.mobile.trsh.power.boost.browser.X5helper;

import android.content.Context;
import android.provider.Settings;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class DeviceInfo {
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decode("")).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getFallbackId(Context context) {
        return "";

    }

}
