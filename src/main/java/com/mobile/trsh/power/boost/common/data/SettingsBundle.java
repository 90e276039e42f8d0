/*
 * Bundles a list of entries, a set of keys, a list of tags and an int level, and defines two
 * static mode codes, 1 and 2.
 */
package com.mobile.trsh.power.boost.common.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsBundle {
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    private int level = 0;

    private List tags = new ArrayList();
    private List entries = new ArrayList();
    private Set keys = new HashSet();

    /**
     * The given collections are stored by reference in place of the empty defaults, so later
     * changes the caller makes to them show through here.
     */
    public SettingsBundle(List entries, Set keys, List tags, int level) {
        super();
        this.entries = entries;
        this.keys = keys;
        this.tags = tags;
        this.level = level;
    }

}
