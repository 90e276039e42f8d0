/*
 * Describes one piece of found junk: its kind, location, size, plus display and filter data. The
 * constructor fills identity, size and display fields and seeds details with one ExpandableContent
 * row. MergedJunkGroup later reads category, fileName, path, packageName, state, filePaths and
 * size to decide whether a new item folds into an existing child.
 */
package com.mobile.power.boost.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.memory.bean.TaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {
    public int category;
    public String fileName;
    public String packageName;
    public String path;
    public int state;
    public String title;
    public String subtitle;
    public Bitmap thumbnail;
    public Drawable icon;
    public boolean removable;
    public long size;
    public boolean pending;
    public int progress;
    public boolean expanded;
    public boolean selectable;
    public int sortOrder;
    public boolean hidden;
    public boolean grouped;
    public int depth;
    public Set filePaths;
    public Set whitelist;
    public Set excludedPaths;
    public Set blacklist;
    public List<ProcessInfoBean> entries;
    public Set tags;
    public List details;
    public String label;
    public boolean persistent;
    public TaskInfo configCopy;
    public boolean clipboard;
    public String clipboardText;
    public String ruleLink;
    public boolean fromRule;


    /**
     * The last Bitmap argument goes to the seeded detail row, not to the Drawable icon field;
     * depth starts at 1, while state and progress start at 0.
     */
    public JunkItem(int category, Bitmap thumbnail, long size, String packageName, int sortOrder, boolean removable, String title, String path, String filename, Bitmap icon) {

        depth = 1;
        subtitle = "";
        state = 0;
        expanded = false;
        label = "";
        hidden = false;
        grouped = false;
        this.category = category;
        this.thumbnail = thumbnail;
        this.size = size;
        this.packageName = packageName;
        this.sortOrder = sortOrder;
        this.removable = removable;
        this.title = title;
        this.path = path;
        this.pending = false;
        this.progress = 0;
        this.fileName = filename;
        this.details = new ArrayList();
        ExpandableContent expandableContent = new ExpandableContent();
        expandableContent.icon = icon;
        expandableContent.checked = true;
        expandableContent.title = title;
        // The row's packageName holds the item's file name, the same convention addModel in
        // MergedJunkGroup uses when comparing rows.
        expandableContent.packageName = this.fileName;
        this.details.add(expandableContent);

    }

    @Override
    public String toString() {
        // Joins package name, path, title, file name, category and size, each preceded by a
        // decoded literal, with one more literal at the end.
        return StringDecryptor.decode("") + this.packageName + StringDecryptor.decode("") + this.path + StringDecryptor.decode("") + this.title + StringDecryptor.decode("") + this.fileName + StringDecryptor.decode("") + this.category + StringDecryptor.decode("") + this.size + StringDecryptor.decode("");
    }

    public final boolean isSamePackage(JunkItem junkItem) {
        // This item's packageName must be non-null or equals throws; a null packageName on the
        // other item simply gives false.
        return this.packageName.equals(junkItem.packageName);
    }
}
