package com.mobile.trsh.power.boost.browser.X5helper;

import android.content.Context;
import android.provider.Settings;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class DeviceInfo {
    public static String getAndroidId(Context context) {
        String ANDROID_ID = "";
        try {
            ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decode("")).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

    public static String getFallbackId(Context context) {
        String FALLBACK_ID = "";
        return FALLBACK_ID;

    }

}
