/*
 * Holds fixed lookup data for a storage cleaner. This includes three folder paths under external
 * storage, the public downloads folder, three package-name sets and a short default path list. All
 * static fields are built once, in textual order, when the class is first initialized. So every
 * Environment and StringDecryptor.decode call in the field initializers and the nested set
 * constructors runs at that moment. The set instances are shared across the whole process, while
 * getDefaultPaths builds a fresh list on every call.
 */
package com.mobile.trsh.power.boost.common.util;

import android.os.Environment;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Used only through static members; nothing here creates a CleanerConfig instance. If a decode or
 * Environment call in a field initializer throws, class initialization fails: the first access
 * raises ExceptionInInitializerError and later ones raise NoClassDefFoundError.
 */
public class CleanerConfig {

    /**
     * Built as the storage root's absolute path, a separator, one decoded folder name and a
     * trailing separator. With a root of /storage/emulated/0 and a decoded name X, the value is
     * /storage/emulated/0/X/, so callers can append a file name directly.
     */
    public static final String appDataPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator
            + StringDecryptor.decode("") + File.separator;
    /**
     * Follows the same pattern as appDataPath with its own decoded segment. The trailing separator
     * is part of the value, so adding another separator before a file name would produce a double
     * slash.
     */
    public static final String cachePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator
            + StringDecryptor.decode("") + File.separator;

    /**
     * Also ends with File.separator. As a static final String computed at class load, it does not
     * follow later changes to the storage root, such as storage being remounted at a different
     * path.
     */
    public static final String tempPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator
            + StringDecryptor.decode("") + File.separator;

    /**
     * Unlike the three paths above, this uses getPath rather than getAbsolutePath and has no
     * trailing separator. Callers must add File.separator before appending a name, for example
     * /storage/emulated/0 plus / plus a folder name.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory()
            .getPath();

    /**
     * Holds at most one entry, the public downloads folder path, and stays empty when that lookup
     * threw. final fixes only the reference, so any add or remove by a caller changes the set that
     * every other caller sees.
     */
    public final static HashSet<String> downloadPaths = new DownloadPathSet();

    /**
     * Filled by the CachePackages constructor during class initialization. Membership tests
     * compare whole strings exactly, and case matters.
     */
    public final static HashSet<String> cachePackages = new CachePackages();

    /**
     * Follows the same shared contract as cachePackages, where a caller's change is visible
     * everywhere. Its entries come from the IgnoredPackages constructor.
     */
    public final static HashSet<String> ignoredPackages = new IgnoredPackages();

    /**
     * The largest of the sets, filled by ProtectedPackages. Because it is hash based, lookups stay
     * constant-time on average regardless of how many entries it holds.
     */
    public final static HashSet<String> protectedPackages = new ProtectedPackages();

    /**
     * A zero-length array shared by every reader. It has no rows, so there is nothing to write
     * into, and a loop over it runs zero times. It can stand for "no data" without a new
     * allocation each time.
     */
    public static final int[][] emptyMatrix = new int[][]{};

    /**
     * Process-wide switch that starts false each time the class is loaded. As a plain static field
     * without volatile, a change made on one thread is not guaranteed to be seen on another
     * without outside synchronization.
     */
    static public boolean enabled = false;


    /**
     * Returns a new ArrayList on each call, so a caller may add or remove items without affecting
     * other callers. The order is fixed: three decoded entries at indexes 0 to 2, then the package
     * name at index 3.
     */
    public static List<String> getDefaultPaths() {
        final List<String> defaultPaths = new ArrayList<String>();
        // These decodes run again on every call, not once per class load, because the list is
        // rebuilt each time.
        defaultPaths.add(StringDecryptor.decode(""));
        defaultPaths.add(StringDecryptor.decode(""));
        defaultPaths.add(StringDecryptor.decode(""));
        // Read at call time rather than at class load, so the list holds whatever
        // AppHelper.getPackageName returns when getDefaultPaths runs.
        defaultPaths.add(AppHelper.getPackageName());
        return defaultPaths;
    }


    /**
     * Fills itself in its constructor, so the set is complete as soon as new returns. Its 13 add
     * calls run in order, and because HashSet drops duplicates, the final size is 13 only if all
     * decoded values differ. The class is package-private, so only code in this package can build
     * another copy, which would rerun every decode.
     */
    static final class CachePackages extends HashSet<String> {

        CachePackages() {
            // The result of add is ignored, so a value that was already present is silently
            // skipped rather than reported.
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
        }
    }

    /**
     * Uses the same construction pattern as CachePackages with 24 add calls. A value decoded twice
     * remains in the set only once.
     */
    static final class IgnoredPackages extends HashSet<String> {
        IgnoredPackages() {
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
        }
    }

    /**
     * Builds the protected set with 294 add calls, split into blocks of ten only for readability;
     * the grouping has no effect on the set. Each instance decodes every string again, so
     * constructing another instance beyond the static field repeats that full cost.
     */
    final static class ProtectedPackages extends HashSet<String> {
        ProtectedPackages() {
            // The default HashSet starts with 16 buckets and a load factor of 0.75. These adds
            // therefore trigger resizes after 12, 24, 48, 96 and 192 entries, ending with 512
            // buckets if all 294 values are distinct.
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            // Each blank-line break only starts a new block of ten. Entries can be inserted
            // anywhere without other changes, since order does not matter in a HashSet.
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));

            // The last block holds four adds rather than ten. Iteration order over the finished
            // set follows hash buckets, not the order of these calls.
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
            add(StringDecryptor.decode(""));
        }
    }


    /**
     * Resolves the downloads folder once, during class initialization, when the downloadPaths
     * field is built. Later changes to storage availability are not picked up.
     */
    final static class DownloadPathSet extends HashSet<String> {
        DownloadPathSet() {
            // Some devices throw when the public downloads directory is unavailable
            try {
                // getExternalStoragePublicDirectory returns a File for the standard downloads
                // folder. getPath gives that path string as stored, without checking that the
                // folder exists or creating it.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                // Reached only if the lookup above did not throw. Otherwise the catch leaves the
                // set empty and class initialization continues, so callers must treat an empty
                // downloadPaths as a normal case.
                add(path);
            } catch (Exception ignored) {
            }

        }
    }
}
