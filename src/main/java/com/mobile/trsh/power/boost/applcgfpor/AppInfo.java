package com.mobile.trsh.power.boost.applcgfpor;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public boolean selected;
    public String title;
    public String packageName;
    public Drawable icon;

    public AppInfo() {
        selected = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
