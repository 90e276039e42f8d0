/*
 * Holds what the app-list screen shows about one installed package: icon, label, package name,
 * byte size, first-install time and two flags. The loader in EcAppManageActivity fills it, and
 * AppListAdapter reads it.
 */
package com.mobile.trsh.power.boost.manaredsf;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private Drawable icon;
    private String label;
    private String packageName;
    private String versionName;
    /**
     * Sum of cache, code and data bytes. It is written later by a package-stats callback thread,
     * under a lock on this object, so it stays 0 until that callback runs.
     */
    private long size;
    /**
     * Milliseconds since the epoch, copied from PackageInfo.firstInstallTime and turned into text
     * by AppListAdapter.formatTime.
     */
    private long firstInstallTime;
    private int uid;
    /**
     * True unless the package's ApplicationInfo flags include FLAG_EXTERNAL_STORAGE.
     */
    private boolean internal;
    /**
     * False when FLAG_SYSTEM is set. The loader uses the same flag to put the entry in the user or
     * the system list.
     */
    private boolean userApp;

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long first) {
        this.firstInstallTime = first;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

}
