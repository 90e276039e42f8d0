/*
 * Groups storage-cleanup helpers. startCleanup runs CleanupRunnable on a minimum-priority
 * background thread. That runnable renames listed folders under external storage, then finds a
 * PackageManager method by decoded name through reflection and calls it with Long.MAX_VALUE and a
 * PackageRemoveObserver, whose callback repeats the same renames. The other static methods are
 * path-filtering predicates: regex lists, keyword lookup through JunkPathList, segment-by-segment
 * prefix comparison and an exact-match skip list. No method keeps state, and every list is rebuilt
 * on each call.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.fsdri.cache.JunkPathList;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class StorageCleaner {
    public static void cleanExternalJunkDirs() {
        try {
            // Acts only when the storage state equals the decoded expected value; otherwise
            // nothing happens.
            if (Environment.getExternalStorageState().equals(StringDecryptor.decode(""))) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                for (String dirName : getJunkDirNames()) {
                    // The source and target paths share the storage root and dirName but use
                    // separately decoded segments, so each listed folder is moved to its
                    // counterpart name rather than deleted.
                    File file = new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringDecryptor.decode("") + File.separator + dirName + StringDecryptor.decode(""));
                    // Missing folders and plain files are skipped, renameTo's boolean result is
                    // ignored, and any exception silently ends the whole loop.
                    if (file.exists() && file.isDirectory()) {
                        file.renameTo(new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringDecryptor.decode("") + File.separator + dirName + StringDecryptor.decode("")));
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Regex patterns used by matchesSystemPattern, returned as a new two-entry list on each call.
     */
    public static List<String> getSkipList() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        return arrayList;
    }

    /**
     * Sixteen folder names, rebuilt on every call, that both the direct cleanup and the observer
     * callback loop over.
     */
    public static List<String> getJunkDirNames() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        return arrayList;
    }

    /** Packages whose cache folder is counted as system cache; the tree ships none. */
    public static List<String> getSystemCachePackages() {
        return new ArrayList<>();
    }

    /** Whether the package keeps its cache in a nested folder; no package is listed in the tree. */
    public static boolean hasNestedCacheDir(String packageName) {
        return false;
    }

    /** Whether the package keeps a second cache folder; no package is listed in the tree. */
    public static boolean hasExtraCacheDir(String packageName) {
        return false;
    }

    public static boolean isPathPrefix(String prefix, String path) {
        // Both strings are split on the same decoded separator, empty pieces are dropped and the
        // rest are trimmed, so leading or doubled separators do not shift segment positions.
        String[] pathParts = path.split(StringDecryptor.decode(""));
        String[] prefixParts = prefix.split(StringDecryptor.decode(""));
        if (pathParts == null || prefixParts == null || pathParts.length == 0 || prefixParts.length == 0) {
            return false;
        }
        ArrayList pathList = new ArrayList();
        for (String part : pathParts) {
            if (!TextUtils.isEmpty(part)) {
                pathList.add(part.trim());
            }
        }
        ArrayList prefixList = new ArrayList();
        for (String part : prefixParts) {
            if (!TextUtils.isEmpty(part)) {
                prefixList.add(part.trim());
            }
        }
        // The path must have strictly more segments than the prefix, so a path equal to the prefix
        // does not count; for example, prefix segments [a, b] against path [a, b, c] give true,
        // but against [a, b] give false.
        if (pathList.size() <= prefixList.size()) {
            return false;
        }
        for (int i = 0; i < prefixList.size(); i++) {
            if (!((String) prefixList.get(i)).equals(pathList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when any skip-list regex is found anywhere in str; the patterns are compiled
     * again on each call.
     */
    public static boolean matchesSystemPattern(String str) {
        for (String regex : getSkipList()) {
            if (Pattern.compile(regex).matcher(str).find()) {
                return true;
            }
        }
        return false;
    }

    public static boolean regexMatches(String regex, String str) {
        // find() looks for the pattern anywhere in str, so it does not need to match the whole
        // string.
        return Pattern.compile(regex).matcher(str).find();
    }

    public static boolean containsJunkKeyword(String str) {
        for (String keyword : JunkPathList.getKeywords()) {
            // Only str is lowercased, and that happens again for each keyword, so a keyword
            // containing capitals can never match.
            if (str.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seven decoded regexes; if any of them is found in str, the method returns true.
     */
    public static boolean matchesCommonPattern(String str) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        arrayList.add(StringDecryptor.decode(""));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (Pattern.compile((String) it.next()).matcher(str).find()) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldSkip(Context context, String str, List<String> list, boolean skipChecks) {
        // Unless skipChecks is set, a str whose lowercase form contains the decoded marker is
        // skipped at once, and an empty list means no skip; with skipChecks set, only the
        // exact-match loop below runs.
        if (!skipChecks) {
            if (str.toLowerCase().contains(StringDecryptor.decode(""))) {
                return true;
            }
            if (list.size() == 0) {
                return false;
            }
        }
        // Skips str when the list holds an entry equal to it.
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (str.equals(it.next())) {
                return true;
            }
        }
        return false;
    }

    public static void startCleanup(Context context) {
        // CleanupRunnable is an inner class, so a throwaway StorageCleaner instance acts as its
        // outer object.
        Thread thread = new Thread(new StorageCleaner().new CleanupRunnable(context));
        // Gives the cleanup thread the lowest priority Java threads allow.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Holds the context passed to startCleanup and does the cleanup once on its own thread.
     */
    final class CleanupRunnable implements Runnable {
        final Context context;

        CleanupRunnable(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            // The folder renames run first, before the reflective call.
            StorageCleaner.cleanExternalJunkDirs();
            PackageManager packageManager = this.context.getPackageManager();
            try {
                // The method is looked up by decoded name with a long and an IPackageDataObserver
                // parameter; if no such method exists, the lookup throws, the stack trace is
                // printed and the run ends.
                Method method = packageManager.getClass().getMethod(StringDecryptor.decode(""), new Class[]{Long.TYPE, IPackageDataObserver.class});
                if (method != null) {
                    // Passes Long.MAX_VALUE as the long argument, and the observer receives the
                    // completion callback.
                    method.invoke(packageManager, new Object[]{Long.valueOf(Long.MAX_VALUE), new PackageRemoveObserver()});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Callback for the reflective call: on completion it repeats the external folder renames,
         * whatever packageName or succeeded holds.
         */
        final class PackageRemoveObserver extends IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(String packageName, boolean succeeded) {
                try {
                    // Uses the same state check and rename loop as cleanExternalJunkDirs, so any
                    // listed folder that is back at its source path is renamed again.
                    if (Environment.getExternalStorageState().equals(StringDecryptor.decode(""))) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        for (String dirName : StorageCleaner.getJunkDirNames()) {
                            File file = new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringDecryptor.decode("") + File.separator + dirName + StringDecryptor.decode(""));
                            if (file.exists() && file.isDirectory()) {
                                file.renameTo(new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringDecryptor.decode("") + File.separator + dirName + StringDecryptor.decode("")));
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }
}
