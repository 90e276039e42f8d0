/*
 * Holds one app's package name, display label and icon, plus a selection flag that starts false
 * and that callers change directly.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public boolean selected;
    public String packageName;
    public String label;
    public Drawable icon;

    public AppInfo() {
        selected = false;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
