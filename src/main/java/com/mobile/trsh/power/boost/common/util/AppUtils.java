/*
 * Reads the version name, builds the market and privacy-policy URIs, and forwards the network
 * check to AppHelper. It also keeps the label cache in AppHelper's LABELS file. cacheLabelIfAbsent
 * stores a label only for a package that has none, so the first label kept stays until
 * removeCachedLabel drops it.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.net.Uri;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.main.EcApplication;

/**
 * App facts for the settings and about screens, and the label cache of installed apps
 * (read back through AppHelper.getCachedLabel).
 */
public class AppUtils {

    public static String getVersionName() {
        Context c = EcApplication.getContext();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's page in the market. */
    public static Uri buildUri(String pkg) {
        return Uri.parse("market://details?id=" + pkg);
    }

    /** The privacy policy page. */
    public static Uri getDefaultUri(Context c) {
        return Uri.parse(c.getString(R.string.privacy_url));
    }

    public static boolean isNetworkAvailable(Context c) {
        return AppHelper.isNetworkAvailable(c);
    }

    public static void cacheLabelIfAbsent(Context c, String pkg, String label) {
        // A null label is never stored, and an existing entry is never overwritten, so a later,
        // different label for the same package is ignored.
        if (label != null && AppHelper.getCachedLabel(c, pkg) == null) {
            c.getSharedPreferences(AppHelper.LABELS, Context.MODE_PRIVATE).edit().putString(pkg, label).apply();
        }
    }

    /** Drops the label and returns it (null when none was cached). */
    public static String removeCachedLabel(Context c, String pkg) {
        // The label is read before the removal, because apply() makes the removal visible at once
        // and the old value would then be gone.
        String label = AppHelper.getCachedLabel(c, pkg);
        c.getSharedPreferences(AppHelper.LABELS, Context.MODE_PRIVATE).edit().remove(pkg).apply();
        return label;
    }
}
