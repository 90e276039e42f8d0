/*
 * Static helpers that turn package names or APK paths into readable labels, clean up text and
 * expand short path codes. Label lookups go through PackageManager and swallow any exception,
 * falling back to null or the file name instead of failing. expandPrefixCode builds three
 * candidate prefixes around the given storage root and swaps one in for a leading two-character
 * code.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppInfoUtils {
    /**
     * 将控制字符替换为空格
     */
    public static String sanitizeControlChars(String s) {
        // Null and empty input both give "", so this never returns null. Example: "a\tb" becomes
        // "a b", because tab is below space.
        if (s != null && s.length() > 0) {
            char[] charArray = s.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                if ((charArray[i] < ' ' || charArray[i] == 127)) {
                    charArray[i] = ' ';
                }
            }
            return new String(charArray);
        }
        return "";
    }

    /**
     * 从APK获取app label，取不到时返回文件名
     */
    public static String getAppLabelFromApk(Context context, String apkPath) {
        String label = "";
        PackageManager packageManager = context.getPackageManager();
        // Parses the archive without installing it; a null result means the file could not be read
        // as a package.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadLabel read the label from the
            // APK's own resources rather than from an installed copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
            }
            try {
                label = appInfo.loadLabel(context.getPackageManager()).toString();
            } catch (Exception e) {
            }
        }
        // Example: if no label is found for /sdcard/Download/game.apk, the result is game.apk.
        if (label.equals(""))
            label = new File(apkPath).getName();
        return label;
    }

    /**
     * 当前日期字符串
     */
    public static String getCurrentDateString() {
        // Each call builds its own formatter, so concurrent callers share no SimpleDateFormat
        // state; the English locale keeps locale-dependent parts of the output fixed whatever the
        // device language.
        SimpleDateFormat f = new SimpleDateFormat(StringDecryptor.decode(""), Locale.ENGLISH);
        return f.format(new Date());
    }

    /**
     * 获取app label
     */
    public static String getAppLabel(Context context, String packageName) {
        String name = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // A missing package throws NameNotFoundException, which the catch absorbs, so
                // unknown or empty names both give null.
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (info != null)
                    name = info.loadLabel(packageManager).toString();
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * 将以@1、@2、@3开头的字符串的前两个字符替换为对应的前缀
     */
    public static String expandPrefixCode(String param, String sdcard) {
        // Requires at least two characters; a shorter string throws
        // StringIndexOutOfBoundsException.
        char marker = param.charAt(0);
        char code = param.charAt(1);
        String prefix1 = StringDecryptor.decode("") + sdcard + StringDecryptor.decode("");
        String prefix2 = StringDecryptor.decode("") + sdcard + StringDecryptor.decode("");
        String prefix3 = StringDecryptor.decode("") + sdcard + StringDecryptor.decode("");
        // Example: "@2abc" becomes prefix2 followed by "abc", while "@9abc" or "x1abc" comes back
        // unchanged.
        if (marker == '@') {
            switch (code) {
                case '1':
                    StringBuilder builder2 = new StringBuilder(param.length() - 2 + prefix1.length());
                    builder2.append(prefix1);
                    builder2.append(param.substring(2));
                    param = builder2.toString();
                    break;
                case '2':
                    StringBuilder builder3 = new StringBuilder(param.length() - 2 + prefix2.length());
                    builder3.append(prefix2);
                    builder3.append(param.substring(2));
                    param = builder3.toString();
                    break;
                case '3':
                    StringBuilder builder4 = new StringBuilder(param.length() - 2 + prefix3.length());
                    builder4.append(prefix3);
                    builder4.append(param.substring(2));
                    param = builder4.toString();
                    break;
            }
        }
        return param;
    }
}
