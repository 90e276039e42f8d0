/*
 * Shares one instance that holds no state. A file returns its length, and a folder adds up its
 * children by recursion. A missing path gives 0, and a folder whose listFiles returns null adds
 * nothing.
 */
package com.mobile.trsh.power.boost.common.util;

import java.io.File;

/** Reads the size in bytes of a file or of a whole folder tree. */
public final class SizeReader {
    private static final SizeReader instance = new SizeReader();

    public static SizeReader getInstance() {
        return instance;
    }

    public long getSizeBytes(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSizeBytes(child.getPath());
            }
        }
        return size;
    }
}
