/*
 * Each call builds a new ArrayList, so a caller may add to its own list without changing what
 * other callers get. Any contains test against a list as returned is false.
 */
package com.mobile.trsh.power.boost.common.util;

import java.util.ArrayList;

/**
 * Keyword lists of the junk scanner and the system-package filter. Their entries are not in the tree,
 * so each list is empty and filters nothing.
 */
public final class StringListProvider {
    /** File-name keywords of items the scanner does not report. */
    public static ArrayList<String> getSystemItemKeywords() {
        return new ArrayList<String>();
    }

    /** Path keywords of folders never reported as empty folders. */
    public static ArrayList<String> getIgnoredFolderKeywords() {
        return new ArrayList<String>();
    }

    /** System packages that are not put on the system white list. */
    public static ArrayList<String> getWhiteListExcludedPackages() {
        return new ArrayList<String>();
    }
}
