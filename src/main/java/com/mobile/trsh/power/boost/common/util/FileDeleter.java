/*
 * Returns File.delete's result, which is false when the path is missing or a folder still holds
 * entries.
 */
package com.mobile.trsh.power.boost.common.util;

import java.io.File;

/** Deletes one file (or empty folder) by its path. */
public final class FileDeleter {
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
