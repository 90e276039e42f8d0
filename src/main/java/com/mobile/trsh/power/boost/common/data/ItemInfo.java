/*
 * Describes one item by package name, path, label and count, and defines three static state codes:
 * 1, 2 and 3. Nothing in the class assigns these fields, so they read as Java defaults: null
 * strings and a zero count.
 */
package com.mobile.trsh.power.boost.common.data;

public class ItemInfo {
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;

    private String packageName;
    private String path;
    private int count;
    private String label;

    public final String getLabel() {
        return label;
    }

    public final int getCount() {
        return count;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getPath() {
        return path;
    }
}
