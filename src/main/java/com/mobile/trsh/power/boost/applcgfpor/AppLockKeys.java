/*
 * Collects the preference keys and intent strings shared by the lock code; most values come from
 * StringDecryptor.decode, run once when the class is first initialized.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class AppLockKeys {

    public static final String unlockAction = StringDecryptor.decode("");

    public static final String packageExtra = StringDecryptor.decode("");
    public static final String lockEnabledKey = StringDecryptor.decode("");
    public static final String passwordKey = StringDecryptor.decode("");
    public static final String passwordSetKey = StringDecryptor.decode("");

    public static final String bookmarkFirstVisitKey = StringDecryptor.decode("");

    /**
     * A plain literal, unlike the others, so its text is fixed in the source.
     */
    public static final String firstLaunchKey = "app_lock_first_launch";
}
