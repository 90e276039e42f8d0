/*
 * Keeps one request timestamp in private shared preferences to enforce a 30 minute gap, and checks
 * a string from AppHelper.getEntries against a pattern. All three methods are static synchronized,
 * so within the process they run one at a time under the class lock.
 */
package com.mobile.trsh.power.boost.adtfs.internal.mopub;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;

public class AdRequestThrottle {

    public static final String adNetworkName = StringDecryptor.decode("");
    public static final String fallbackNetworkName = StringDecryptor.decode("");
    public static final String interstitialNetworkName = StringDecryptor.decode("");
    public static final String rewardNetworkName = StringDecryptor.decode("");

    /**
     * Names of the preference file and of the long entry that holds the timestamp read and written
     * below.
     */
    private static final String prefsFileName = StringDecryptor.decode("");
    public static final String lastRequestTimeKey = StringDecryptor.decode("");

    public AdRequestThrottle() {
    }

    // True once more than 30 minutes have passed since the stored time; the stored time is then reset to 0.
    public static synchronized boolean isCooldownExpired(final Context context) {
        final SharedPreferences prefs = context
                .getSharedPreferences(
                        prefsFileName, Context.MODE_PRIVATE);
        // A missing key reads as -1, so the first check returns true. After any true result the
        // stored 0 keeps later checks true until recordRequestTime stores a new time.
        final long lastRequestTime = prefs
                .getLong(lastRequestTimeKey, -1);
        final long now = System.currentTimeMillis();
        // The gap is 30 * 60 * 1000 = 1,800,000 ms. If the time was recorded at T, a check at T
        // plus 20 minutes is false and a check at T plus 31 minutes is true.
        if (now - lastRequestTime > 30 * 60 * 1000) {
            prefs.edit().putLong(lastRequestTimeKey, 0).commit();
            return true;
        } else {
            return false;
        }
    }

    public static synchronized boolean isCarrierMatching(final Context context, final String pattern) {
        final String operator = AppHelper.getEntries(context);
        // A null string gives false instead of an exception.
        return operator != null && operator.contains(pattern);
    }

    public static synchronized void recordRequestTime(final Context context) {
        // commit writes synchronously, so the new time is stored before this returns.
        context.getSharedPreferences(
                prefsFileName, Context.MODE_PRIVATE)
                .edit()
                .putLong(
                        lastRequestTimeKey, System.currentTimeMillis())
                .commit();
    }
}
