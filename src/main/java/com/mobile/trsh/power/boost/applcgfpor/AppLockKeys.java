package com.mobile.trsh.power.boost.applcgfpor;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class AppLockKeys {

    public static final String firstKey = StringDecryptor.decode("");

    public static final String secondKey = StringDecryptor.decode("");
    public static final String lockEnabledKey = StringDecryptor.decode("");
    public static final String passwordKey = StringDecryptor.decode("");
    public static final String passwordSetKey = StringDecryptor.decode("");

    public static final String sixthKey = StringDecryptor.decode("");

    public static final String firstLaunchKey = "app_lock_first_launch";
    public static final String unlockAction = firstKey, packageExtra = secondKey;
}
