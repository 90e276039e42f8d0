/*
 * Row data for one entry: icon, title, size, path, package name and check state, plus an optional
 * group key and member list.
 */
package com.mobile.power.boost.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpandableContent implements Serializable {
    public Bitmap icon;
    public boolean checked;
    public boolean expandable;
    public boolean grouped;
    public String groupKey;
    public List members;
    public String packageName;
    public String path;
    public long size;
    public String title;

    public ExpandableContent() {
        grouped = false;
        groupKey = "";
        // members stays null until initMembers runs, so callers must create it before adding
        // names; initMembers always replaces it with a new empty list.
        members = null;
    }

    public final void initMembers() {
        members = new ArrayList();
    }
}
