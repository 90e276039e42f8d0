/*
 * Reads and writes one int and one long in a single SharedPreferences file, and treats the saved
 * long as a timestamp for a 72-hour expiry check.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.Date;

/**
 * 读写应用的SharedPreferences
 */
public class PrefsHelper {
    public static int getIntPref(Context context) {
        return getPrefs(context).getInt(StringDecryptor.decode(""), 0);
    }

    /**
     * 读取保存的long值
     */
    public static long getLongPref(Context context) {
        return getPrefs(context).getLong(StringDecryptor.decode(""), 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; every helper here reopens the same file through this
        // method.
        SharedPreferences preferences = context.getSharedPreferences(StringDecryptor.decode(""), 0);
        return preferences;
    }

    /**
     * Preferences编辑器对象
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * 是否过期（未保存或已超过72小时）
     */
    public static boolean isExpired(Context context) {
        // 72 hours is 259,200,000 ms, which fits in int arithmetic; a stored value of 0 counts as
        // never saved and so as expired.
        return getLongPref(context) == 0 || new Date().getTime() - getLongPref(context) >= 72 * 60 * 60 * 1000;
    }

    public static void setIntPref(Context context, int pref) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(StringDecryptor.decode(""), pref);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // ignored.
        editor.commit();
    }
}
