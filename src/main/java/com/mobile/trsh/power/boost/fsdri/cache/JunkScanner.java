/*
 * Scans the device's storage roots for cleanable junk on four threads that startScan launches: a
 * main pass over package archives, path rules and per-vendor leftover folders; a wait on
 * per-package size queries that ends in one grouped item; a pass over the cache rules of installed
 * packages; and a pass over uninstall leftovers, package cache folders, empty folders, logs and
 * temp files. Every finding becomes a JunkItem posted on the EventBus, and each pass ends with a
 * CountBox carrying its own code. The passes share the stopped flag, the whitelist, the
 * installed-package map and the static instance counter, which mutes any scanner that a newer one
 * has replaced.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.data.CountBox;
import com.mobile.trsh.power.boost.common.data.Defaults;
import com.mobile.trsh.power.boost.common.data.IntBox;
import com.mobile.trsh.power.boost.common.data.JunkItemHolder;
import com.mobile.trsh.power.boost.common.data.NameBox;
import com.mobile.trsh.power.boost.common.util.AppInfoUtils;
import com.mobile.trsh.power.boost.common.util.AssetDataLoader;
import com.mobile.trsh.power.boost.common.util.ItemInfo;
import com.mobile.trsh.power.boost.common.util.SizeReader;
import com.mobile.trsh.power.boost.common.util.StorageCleaner;
import com.mobile.trsh.power.boost.common.util.StringListProvider;
import com.mobile.trsh.power.boost.common.util.SystemInfoCollector;
import com.mobile.trsh.power.boost.common.util.TextEntry;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.power.boost.junk.bean.ScanConfig;
import com.mobile.power.boost.junk.bean.SelectablePath;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.trsh.power.boost.main.EcApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 垃圾扫描器：APK 安装包、应用缓存、卸载残留、空文件夹、日志与临时文件。
 */
final class JunkScanner {

    private static final String TAG = JunkScanner.class.getSimpleName();

    // ═══════════════════════════════════════════════════════════════
    // 全局实例追踪（用于检测是否有新的扫描实例被创建）
    // ═══════════════════════════════════════════════════════════════
    private static long instanceCounter = 0; // 每个实例递增的计数器

    // ═══════════════════════════════════════════════════════════════
    // 扫描状态字段（每个 JunkScanner 实例独立）
    // ═══════════════════════════════════════════════════════════════
    private boolean scanFinished = false;              // 扫描是否完成
    /**
     * Starts true so that a scanner whose size pass never runs looks settled. startSizeQueries
     * sets it false, and it goes back to true when a query call fails, when the query path is not
     * taken, when cancelScan runs, or when SizeWaitTask finishes. SizeWaitTask's wait loop ends as
     * soon as it is true.
     */
    boolean sizeReady = true;       // 大小查询是否就绪

    // 缓存大小统计相关字段
    private long startTimeMillis = 0;                 // 大小查询开始时间戳
    long cacheSize = 0;
    long apkSize = 0;
    /**
     * Reset to zero by startSizeQueries and handed by SizeWaitTask to postGroupedItem, which posts
     * nothing unless it is above zero; toString also logs it.
     */
    long totalSize = 0;            // 缓存分组总大小（字节）
    /**
     * Reset by startSizeQueries; SizeWaitTask keeps polling while this is below the key count of
     * cacheRules, as long as sizeReady is false and 30 seconds have not passed.
     */
    int scannedCount = 0; // 已查询完成的包数量
    // 内部状态
    private boolean stopped = false;                  // 停止标志
    /**
     * Copied from the static counter in the constructor. Every event-posting method except
     * postScanningPath and cancelScan compares it with the counter, so once a newer scanner is
     * built this one's results and completion events are dropped.
     */
    private long instanceId;                               // 本实例的唯一 ID
    /**
     * Reset at the start of scanConfiguredPaths and summed from the size of each existing
     * configured root; it becomes the size of that method's single aggregated item.
     */
    private long groupSize = 0;                             // 分组总大小累加器
    /**
     * Created as a synchronized list by SizeWaitTask just before the queries start, handed to each
     * CacheStatsObserver, then sorted with CacheSizeComparator and attached as the entries of the
     * grouped item.
     */
    private List<ProcessInfoBean> junkItems;           // 缓存大小查询结果列表

    // ═══════════════════════════════════════════════════════════════
    // 子线程（将扫描任务分散到 4 个线程并行执行）
    // ═══════════════════════════════════════════════════════════════
    private Thread apkThread = new Thread(new MainScanTask());                  // 主扫描线程（APK + 规则匹配）
    /**
     * Each Thread object is built once together with the instance, and a Java Thread can be
     * started only once, so startScan must not be called twice on the same scanner or it throws
     * IllegalThreadStateException.
     */
    private Thread sizeThread = new Thread(new SizeWaitTask());            // 大小查询等待线程
    private Thread cacheThread = new Thread(new CacheScanTask());         // 缓存扫描线程
    private Thread residualThread = new Thread(new ResidualScanTask());    // 残留文件扫描线程

    // ═══════════════════════════════════════════════════════════════
    // 构造函数传入的扫描规则
    // ═══════════════════════════════════════════════════════════════
    private Map<String, List<ItemInfo>> packageRules;           // 包名 → 文件规则映射（按包名扫描的垃圾规则）
    /**
     * Raw map whose values are cast to List<TextEntry> where read. Its keys are relative rule
     * paths that the second phase of scanUninstallResiduals tries under every storage root, and
     * matchesFileRule consults it to find an owner that is still installed.
     */
    private Map fileRules;                   // 路径 → TextEntry 列表（按路径扫描的残留规则）
    /**
     * Kept as the caller's map rather than copied, unlike the other maps; scanJunkRules walks its
     * keys and uses each value's filterFiles flag and checked state.
     */
    private Map<String, SelectablePath> junkRules;    // 路径 → SelectablePath 映射（按路径扫描的垃圾规则）
    /**
     * Copied into a new set; scanApkDirs treats each entry as a full file path and tests it
     * directly.
     */
    private Set scanDirs;                 // 待检查的文件路径集合
    /**
     * Copied into a new set. matchesRule with null rules tests exact membership of a path here,
     * and with a rule list it tests these entries against the rule's pattern.
     */
    private Set<String> whitelist;                     // 白名单目录（不扫描这些路径）
    /**
     * Raw map used as the installed-package table: keys are package names tested with containsKey
     * or pattern checks, and values are app names, which scanUninstallResiduals compares with a
     * lowercased name through containsValue.
     */
    private Map cacheRules;      // 已安装应用（包名 → 应用名）

    /**
     * Held by reference. Every relative rule path is tried once under each root, and
     * directoryDepth strips the first root it finds inside a path.
     */
    private List<String> storageRoots;           // 存储根目录列表
    /**
     * Supplies the fallback installed-package map when none is given, and strips a storage-root
     * prefix from paths before pattern tests.
     */
    private SystemInfoCollector pathResolver;               // 系统信息收集器
    /**
     * Read once from resources in the constructor and used as both labels of the thumbnail item.
     */
    private String thumbnailsFolder;                     // 缩略图文件夹名称
    /**
     * Reassigned to a fresh set before each collection by scanJunkRules, scanConfiguredPaths and
     * scanPackageCacheFolders, then passed by reference to the item that the collection feeds, so
     * each posted item keeps its own set.
     */
    private Set<String> scanPaths;                    // 当前扫描收集到的路径集合
    /**
     * These three sets are created by ResidualScanTask just before scanResidualRoots, which clears
     * them and lets walkResidualFiles fill them; they stay null until then.
     */
    private Set<String> residualDirs;              // 空文件夹路径集合
    private Set<String> logFiles;                   // 日志文件路径集合
    private Set tempFiles;                 // 临时文件路径集合
    /**
     * Filled from the application object at the start of scanApkDirs; only the direct children of
     * each listed folder are checked.
     */
    private Set lastScanPaths;      // 最近扫描过的路径集合
    /**
     * Stamped by scanResidualRoots; walkResidualFiles stops once 30,000 ms have passed since this
     * value.
     */
    private long scanStartTime;                         // 残留扫描开始时间（毫秒）
    /**
     * Target of the reflective size calls in requestPackageSize.
     */
    private PackageManager packageManager;                   // Android 包管理器实例
    Context context;                   // Android 上下文对象

    @Override
    public String toString() {
        // Joins decoded labels with the rule-table sizes, the totals and the result list for the
        // constructor's log line. It reads the sizes of packageRules, fileRules, whitelist,
        // storageRoots, cacheRules, scanDirs and junkRules, so all of them must be set, and
        // junkItems prints as null until SizeWaitTask creates it.
        return StringDecryptor.decrypt("") + junkItems + StringDecryptor.decrypt("") + packageRules.size()
                + StringDecryptor.decrypt("") + fileRules.size() + StringDecryptor.decrypt("") + whitelist.size()
                + StringDecryptor.decrypt("") + storageRoots.size() + StringDecryptor.decrypt("") + cacheRules.size()
                + StringDecryptor.decrypt("") + totalSize + StringDecryptor.decrypt("") + scannedCount
                + StringDecryptor.decrypt("") + scanDirs.size() + StringDecryptor.decrypt("") + junkRules.size()
                + StringDecryptor.decrypt("");
    }

    /**
     * Takes the rule tables from the caller and makes this the newest scanner by bumping the
     * static counter, which silences every older instance's events. scanDirs, whitelist,
     * packageRules and fileRules are copied with the HashSet or HashMap copy constructors, which
     * throw NullPointerException on null, so those four must be non-null; storageRoots and
     * junkRules are kept as given.
     */
    public JunkScanner(Context context, List storageRoots, Map junkRules, Set scanDirs, Set whitelist,
                       Map cacheRules, Map packageRules, Map fileRules) {
        // The counter is bumped before anything else, so older instances are muted even if a later
        // line of the constructor throws.
        instanceCounter++;
        this.instanceId = instanceCounter;
        this.context = context;
        this.pathResolver = new SystemInfoCollector(this.context);
        this.thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);
        // A null or empty map falls back to the installed-app labels gathered by
        // SystemInfoCollector, so an empty argument means reading the device's own list.
        if (cacheRules != null && cacheRules.size() != 0) {
            this.cacheRules = new HashMap(cacheRules);
        } else {
            this.cacheRules = this.pathResolver.getInstalledAppLabels();
        }
        this.scanDirs = new HashSet(scanDirs);
        this.storageRoots = storageRoots;
        this.junkRules = junkRules;
        this.whitelist = new HashSet(whitelist);
        this.packageRules = new HashMap(packageRules);
        this.fileRules = new HashMap(fileRules);
        this.packageManager = this.context.getPackageManager();
        // Logs the rule-table sizes through toString, which needs every field above to be set
        // already.
        Log.i(TAG, StringDecryptor.decrypt("") + toString());
    }

    /**
     * Returns 0 for null and File.length for a regular file; any other path, including a directory
     * or a path that does not exist, is measured by SizeReader.
     */
    private static long fileSize(File f) {
        if (f == null) return 0;
        if (f.isFile()) return f.length();
        return SizeReader.getInstance().getSizeBytes(f.getPath());
    }

    /**
     * Reports package archive files from three sources in turn: the explicit paths in scanDirs,
     * the files in known folders under each storage root, and the files directly inside the
     * recently scanned folders. A candidate whose parent folder is whitelisted is skipped; the
     * rest are shown as progress and posted through addApkItem, checked or not as StorageCleaner
     * decides. The method returns at once when stopped turns true.
     */
    private static void scanApkDirs(JunkScanner instance) {
        File file = null;
        Context applicationContext = instance.context.getApplicationContext();
        if (applicationContext != null) {
            // The cast assumes the application object is EcApplication; when there is no
            // application context, lastScanPaths keeps whatever value it had before.
            instance.lastScanPaths = ((EcApplication) applicationContext).getLastScanPathList();
        }

        List whiteList = WhiteListManager.getInstance(applicationContext).getWhiteList();
        // Each entry is a full file path; it counts only if it exists and ends with the decoded
        // suffix.
        for (String scanDir : (Set<String>) instance.scanDirs) {
            file = new File(scanDir);
            if (instance.stopped) return;

            if (file.exists() && scanDir.endsWith(StringDecryptor.decrypt(""))) {
                // With null rules, matchesRule is an exact lookup of the parent folder in the
                // whitelist; a hit skips this file.
                if (instance.matchesRule(file.getParentFile().getAbsolutePath(), null))
                    continue;
                instance.postScanningPath(file.getPath());
                // An item starts checked unless StorageCleaner.shouldSkip says otherwise for the
                // parent folder; this first source passes false as the last argument while the
                // other sources pass true.
                boolean pass = !StorageCleaner.shouldSkip(applicationContext, file.getParentFile().getAbsolutePath(), whiteList, false);
                instance.addApkItem(file, pass);
            }
        }
        // Folder names come from bundled asset data and JunkPathList plus one decoded name;
        // collecting them in a HashSet means a name from two sources is scanned only once per
        // root.
        HashSet<String> pathNames = new HashSet<String>(AssetDataLoader.getInstance().getApkFolderNames());
        ArrayList<String> extraPaths = JunkPathList.getPaths();
        pathNames.addAll(extraPaths);
        pathNames.add(StringDecryptor.decrypt(""));
        for (String pathName : pathNames) {
            for (String root : instance.storageRoots) {
                // Only the decoded extra name is walked recursively with scanDirRecursive; every
                // other folder is listed one level deep.
                if (pathName.equals(StringDecryptor.decrypt(""))) {
                    File apkDir = new File(root + pathName);
                    scanDirRecursive(apkDir, file, instance, whiteList, applicationContext);
                } else {
                    file = new File(root + pathName);
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File entry : files) {
                            if (instance.stopped) return;
                            // Skips null, missing and non-matching entries and directories, so
                            // only regular files with the decoded suffix go on.
                            if (entry == null || !entry.exists() || !entry.getAbsolutePath().endsWith(StringDecryptor.decrypt("")) || !entry.isFile())
                                continue;
                            if (instance.matchesRule(entry.getParentFile().getAbsolutePath(), null))
                                continue;
                            instance.postScanningPath(entry.getPath());
                            // A parent folder that StorageCleaner flags by keyword forces the item
                            // to be unchecked; otherwise shouldSkip decides.
                            if (StorageCleaner.containsJunkKeyword(entry.getParentFile().getAbsolutePath())) {
                                instance.addApkItem(entry, false);
                            } else {
                                boolean pass = !StorageCleaner.shouldSkip(applicationContext, entry.getParentFile().getAbsolutePath(), whiteList, true);
                                instance.addApkItem(entry, pass);
                            }
                        }
                    }

                }
            }
        }
        // 最近扫描路径中的 APK
        if (instance.lastScanPaths == null || instance.lastScanPaths.size() <= 0) return;
        // Third source: each recently scanned folder, listed one level deep with the same tests as
        // the named folders.
        for (String scanPath : (Set<String>) instance.lastScanPaths) {
            File dir = new File(scanPath);
            File[] dirFiles = dir.listFiles();
            if (dirFiles != null)
                for (File entry : dirFiles) {
                    if (instance.stopped)
                        return;
                    if (entry == null || !entry.exists() || !entry.getAbsolutePath().endsWith(StringDecryptor.decrypt("")) || !entry.isFile())
                        continue;
                    if (instance.matchesRule(entry.getParentFile().getAbsolutePath(), null))
                        continue;
                    instance.postScanningPath(entry.getPath());
                    boolean pass = !StorageCleaner.shouldSkip(applicationContext, entry.getParentFile().getAbsolutePath(), whiteList, true);

                    instance.addApkItem(entry, pass);
                }
        }
    }

    /**
     * Depth-first walk that descends into every subdirectory before testing the files beside it,
     * applying the same suffix, whitelist and keyword rules as the one-level folders in
     * scanApkDirs. The stop flag is tested before each file rather than before each subdirectory,
     * and a directory that cannot be listed ends that branch.
     */
    private static void scanDirRecursive(File dir, File previous, JunkScanner scanner, List<String> whiteList, Context context) {
        File[] files = dir.listFiles();
        if (files == null) return;
        File last = previous;
        for (File f : files) {
            if (f.isDirectory()) {
                scanDirRecursive(f, last, scanner, whiteList, context);
            } else {
                if (scanner.stopped) return;
                if (f.exists() && f.getAbsolutePath().endsWith(StringDecryptor.decrypt("")) && f.isFile()
                        && !scanner.matchesRule(f.getParentFile().getAbsolutePath(), null)) {
                    scanner.postScanningPath(f.getPath());
                    if (StorageCleaner.containsJunkKeyword(f.getParentFile().getAbsolutePath())) {
                        scanner.addApkItem(f, false);
                    } else {
                        boolean pass = !StorageCleaner.shouldSkip(context, f.getParentFile().getAbsolutePath(), whiteList, true);
                        scanner.addApkItem(f, pass);
                    }
                }
                last = f;
            }
        }
    }


    /**
     * Turns the size-query results into one grouped item of type 2 with state 1, whose entries are
     * the live junkItems list sorted in place with CacheSizeComparator. A total of zero or less
     * posts nothing.
     */
    private static void postGroupedItem(JunkScanner instance, long totalSize) {
        if (totalSize <= 0) return;
        JunkItem grouped = new JunkItem(2, null, totalSize, "", 2, true, "", "", "", null);
        grouped.state = 1;
        Collections.sort(instance.junkItems, new CacheSizeComparator());
        grouped.entries = instance.junkItems;
        grouped.size = totalSize;
        instance.postJunkItem(grouped);
    }


    /**
     * The single gate for every JunkItem. Besides the instance and stop check, an item whose
     * fileName contains any keyword from StringListProvider.getSystemItemKeywords is dropped; an
     * item with a null fileName skips the keyword test and is posted whenever the gate is open.
     */
    private void postJunkItem(JunkItem junkItem) {
        // 验证：仅当实例ID匹配当前全局计数器且未停止时才发送事件
        if (instanceId != instanceCounter || stopped)
            return; // 旧实例 → 忽略

        boolean isSystemItem = false;
        if (junkItem.fileName != null) {
            for (String keyword : StringListProvider.getSystemItemKeywords()) {
                // Both sides are lowercased, so a keyword given as Abc suppresses a file named
                // xxABCxx.
                if (junkItem.fileName.toLowerCase().contains(keyword.toLowerCase())) {
                    isSystemItem = true;
                    break;
                }
            }
        }
        if (!isSystemItem) {
            EventBus.getDefault().post(new JunkItemHolder(junkItem));
        }
    }

    /**
     * Builds a type-5 item with a size the caller already measured. The second argument goes into
     * the package slot and the third into both label slots; callers often pass one display label
     * for both, so the package slot may hold a label rather than a package name.
     */
    private void addFileItem(File file, String packageName, String functionName, long fileSize) {

        JunkItem item = new JunkItem(5, null, fileSize, packageName, 2, true, functionName,
                functionName, file.getPath(), null);
        postJunkItem(item);
    }

    /**
     * Builds a type-2 item for a folder or file owned by a known package. An empty appName is
     * looked up from the package, and if that also fails a decoded default is used; the cleaned
     * name gets the junk suffix. isValid selects both the checked flag and status 2 versus 1. A
     * directory is posted only when it has at least one entry, whatever its measured size; a
     * regular file only when its size is above zero.
     */
    private void addJunkItemForFile(File file, String appName, String packageName, String label, boolean isValid) {
        if (TextUtils.isEmpty(appName)) {
            appName = AppInfoUtils.getAppLabel(this.context, packageName);
            if (TextUtils.isEmpty(appName)) {
                appName = StringDecryptor.decrypt("");
            }
        }
        String cleanedName = AppInfoUtils.sanitizeControlChars(appName).replaceAll("", "");
        JunkItem item = new JunkItem(2, null, 0, packageName,
                isValid ? 2 : 1, isValid, label, cleanedName + this.context.getString(R.string.junk_suffix),
                file.getAbsolutePath(), null);
        item.state = 0;
        // The size is filled in after construction because the constructor receives 0; fileSize
        // measures directories through SizeReader.
        long size = fileSize(file);
        item.size = size;
        if (file.isDirectory()) {
            try {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    postJunkItem(item);
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError while listing a huge folder drops the item instead of ending
                // the scan thread.
                e.printStackTrace();
            }
        } else if (size > 0) {
            postJunkItem(item);
        }
    }

    /**
     * Posts a type-1 item for one archive file with status 2, its byte length, and a label read
     * from the archive itself. The label is read twice, once for the package slot and once for a
     * label slot, and the caller decides whether it starts checked.
     */
    private void addApkItem(File file, boolean isValid) {

        JunkItem junkItem = new JunkItem(1, null, file.length(), AppInfoUtils.getAppLabelFromApk(this.context, file
                .getAbsolutePath()), 2, isValid, file.getPath(), AppInfoUtils.getAppLabelFromApk(this.context, file.getAbsolutePath()), file.getAbsolutePath(), null);

        postJunkItem(junkItem);
    }

    /**
     * Progress events are posted only while the scan is running, but unlike postJunkItem this does
     * not compare the instance id, so a replaced scanner can still post progress.
     */
    private void postScanningPath(String path) {
        if (stopped) return;
        EventBus.getDefault().post(new NameBox(path));
    }

    /**
     * Static package-level entry so that code outside this class in the same package can report
     * progress through the same stop check.
     */
    static void reportPathScanned(JunkScanner instance, String path) {
        instance.postScanningPath(path);
    }

    /**
     * Recursively adds paths under one configured root to scanPaths. Subdirectories are added and
     * descended into only when isWhitelisted is false, and nested calls always pass false. Files
     * are added outright when config.visible is set, otherwise only when their extension is listed
     * in config.children. Deep or huge trees that raise OutOfMemoryError or StackOverflowError end
     * this branch without failing the thread.
     */
    private void collectFilesInRoot(String path, ScanConfig config, boolean isWhitelisted) {
        if (stopped) return;
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) return;
        try {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (stopped) return;
                    if (f == null || !f.exists()) continue;
                    if (f.isDirectory()) {
                        if (!isWhitelisted) {
                            scanPaths.add(f.getAbsolutePath());
                            collectFilesInRoot(f.getAbsolutePath(), config, false);
                        }
                    } else {
                        if (config.visible) {
                            scanPaths.add(f.getAbsolutePath());
                        } else if (config.children != null && config.children.size() > 0) {
                            ArrayList<String> children = config.children;
                            String name = f.getName();
                            // The extension is the text after the last decoded separator; when the
                            // separator is missing or is the first character, the extension is
                            // empty and matches only an empty entry in children.
                            int dotIdx = name.lastIndexOf(StringDecryptor.decrypt(""));
                            String ext = (dotIdx != -1 && dotIdx != 0) ? name.substring(dotIdx + 1) : "";
                            if (children.contains(ext)) {
                                scanPaths.add(f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Aggregates empty folders into one type-10 item with state 2; its size is the sum of fileSize
     * over the listed paths that still exist. It is posted even when that sum is 0, unlike the
     * item built for cache folders of uninstalled packages, which shares state 2 but needs a
     * positive total.
     */
    private void addEmptyFolderItem(Set<String> paths) {
        JunkItem item = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
        item.state = 2;
        item.excludedPaths = paths;
        item.path = this.context.getResources().getString(R.string.empty_folder);
        long totalSize = 0;
        for (String p : paths) {
            File f = new File(p);
            if (f.exists()) totalSize += fileSize(f);
        }
        item.size = totalSize;
        item.depth = 2;
        postJunkItem(item);
    }

    private void addRuleItem(Set filePaths, File file, SelectablePath selectablePath) {

        // Wraps a rule match as a type-10 item with state 4. The SelectablePath's checked flag
        // chooses status 2 or 1, its path text becomes the label, and the size is measured on the
        // whole root file or folder, not summed from filePaths.
        JunkItem item = new JunkItem(10, null, 0, null, selectablePath.checked ? 2 : 1, true, null, selectablePath.path, file.getAbsolutePath(), null);
        item.state = 4;
        item.filePaths = filePaths;
        long totalSize = fileSize(file);
        item.size = totalSize;
        item.depth = 2;
        postJunkItem(item);
    }


    /**
     * Decides whether a package's extra cache folder still needs a look. It returns false for one
     * decoded name, and also when a rule for this exact package has a link containing
     * relativePath, ignoring case, that resolves under rootPath to a directory larger than 4096
     * bytes. An empty rule table or no such rule returns true. Example: a matching link folder of
     * 5000 bytes returns false; one of exactly 4096 returns true because the test is strictly
     * greater. packageName must not be null.
     */
    private boolean shouldScanPath(String packageName, String relativePath, String rootPath) {
        if (this.packageRules.size() == 0) return true;
        String pkg = packageName.toLowerCase();
        if (pkg.equals(StringDecryptor.decrypt(""))) return false;
        if (this.packageRules.containsKey(packageName)) {
            for (ItemInfo info : this.packageRules.get(packageName)) {
                String link = info.link;
                if (link.toLowerCase().contains(relativePath.toLowerCase())) {
                    String fullPath = rootPath + link;
                    File f = new File(fullPath);
                    if (f.exists() && f.isDirectory() && SizeReader.getInstance().getSizeBytes(f.getAbsolutePath()) > 4096) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Tries one child folder against one pattern. The arguments map as: suffix is the child's
     * name, prefix is the folder holding it, basePath is the pattern, postfix is the label used
     * when the owner is installed and reason the label used when it is not. The folder must exist,
     * be a non-empty directory and be off the whitelist. It returns true once an item has been
     * handed to the posting methods, so the caller stops testing further rules for that child.
     */
    private boolean scanResidualDir(String suffix, String prefix, String basePath, String postfix, String reason) {
        try {
            if (!StorageCleaner.regexMatches(basePath, suffix)) return false;
            File file = new File(prefix + File.separator + suffix);
            if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())) {
                if (matchesRule(file.getAbsolutePath(), null)) {
                    return false;
                }
                // The package is taken as the name with its last four characters cut off; for a
                // 12-character name that is the first 8. A name shorter than four characters
                // throws, which the catch below turns into false.
                String inferredPackage = suffix.substring(0, suffix.length() - 4);
                if (cacheRules.containsKey(inferredPackage)) {
                    addJunkItemForFile(file, "", inferredPackage, postfix, true);
                } else {
                    postScanningPath(file.getAbsolutePath());
                    addFileItem(file, reason, reason, fileSize(file));
                }
                return true;
            }
        } catch (Exception e) {
        }
        // Any failure, including a pattern error or the short-name case above, counts as no match.
        return false;
    }

    /**
     * Answers whether a path should be left alone. With null rules it is an exact lookup in the
     * whitelist. With a rule list, each rule whose link is empty or contains the decoded marker is
     * compiled as a pattern with the marker removed; when that pattern finds the stripped path,
     * the answer is true only if it also finds some whitelist entry, so a pattern rule is skipped
     * when the user whitelisted anything it covers.
     */
    private boolean matchesRule(String path, List<ItemInfo> rules) {
        if (rules == null) {
            try {
                if (whitelist == null || !whitelist.contains(path)) return false;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        if (TextUtils.isEmpty(path)) return false;
        // The root prefix is stripped so the rule pattern is tested against the part of the path
        // below the storage root.
        String stripped = pathResolver.stripFirstMatchingPrefix(storageRoots, path);
        for (ItemInfo rule : rules) {
            if (!TextUtils.isEmpty(rule.link) && !rule.link.contains(StringDecryptor.decrypt(""))) continue;
            Pattern primaryPattern = Pattern.compile(rule.link.replace(StringDecryptor.decrypt(""), ""));
            if (primaryPattern.matcher(stripped).find()) {
                for (String w : whitelist) {
                    // Whitelist entries are tested as stored, without stripping, against the same
                    // pattern.
                    if (primaryPattern.matcher(w).find()) return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads configured roots from RuleLoader and gathers them into one aggregated type-2 item with
     * state 41. Each existing root adds its size to groupSize; a directory is walked with
     * collectFilesInRoot, using config.enabled as the no-descend flag, and a plain file is added
     * as is. The item's size is the sum of root sizes, not of the collected paths, and nothing is
     * posted when no path was collected.
     */
    private void scanConfiguredPaths() {
        groupSize = 0;
        ArrayList<ScanConfig> configs = RuleLoader.loadRules(this.context);
        // An empty rule list returns before scanPaths is replaced, so the previous set is left as
        // it was.
        if (configs.size() <= 0) return;
        scanPaths = new HashSet();
        for (ScanConfig config : configs) {
            if (stopped) return;
            if (config == null || TextUtils.isEmpty(config.name)) continue;
            File configFile = new File(config.name);
            if (!configFile.exists()) continue;
            long fileSize = fileSize(configFile);
            groupSize += fileSize;
            if (configFile.isDirectory()) {
                collectFilesInRoot(config.name, config, config.enabled);
                // With removable set, the configured root itself is collected as well as its
                // contents.
                if (config.removable) {
                    scanPaths.add(config.name);
                }
            } else {
                scanPaths.add(config.name);
            }
        }
        if (scanPaths.size() > 0) {
            Set<String> paths = scanPaths;
            long size = groupSize;
            JunkItem item = new JunkItem(2, null, 0, null, 2, true, null, "", "", null);
            item.state = 41;
            item.filePaths = paths;
            item.size = size;
            item.depth = 2;
            postJunkItem(item);
        }
    }

    /**
     * Reports leftover folders whose apps are no longer installed. The table maps a decoded folder
     * path to a small table of decoded package patterns and display labels. For each folder under
     * each root that exists, is not empty and is not whitelisted, the installed packages are
     * counted against all of its patterns; only a count of 0 produces an item, labelled with the
     * last label visited.
     */
    private static void scanGameResiduals(JunkScanner instance) {
        try {
            // ArrayMap.put replaces the value for an equal key, so if two blocks below use the
            // same decoded folder key, only the later table survives.
            Map<String, Map<String, String>> categoryMap = new ArrayMap<String, Map<String, String>>();
            Map<String, String> categoryCn;
            Map<String, String> cacheRuleCn;
            Map<String, String> smilegateRules;

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.greenlife_apps));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.greenlife_apps));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.dena_co_ltd));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hero_craft));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.play_scape));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.securax_ltd));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.acer_inc));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.xun_lei));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.xun_lei));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.netease_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.kof97));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.fishingjoy3));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.ubisoft_entertainment));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.cyou));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.superdream_info_company));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.kongregate));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.pocketgems));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.scoompa));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.netease_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.runtastic));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mismarcadores));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.bf_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.colopl));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hi_kitties));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hi_dogs));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            // From here several tables hold more than one pattern; a single installed match
            // against any of them keeps the folder from being reported.
            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mojang_ab));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mojang_ab));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.smilegate_megaport));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.smilegate_megaport));
            smilegateRules = categoryCn;
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.zeptolab));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.zeptolab));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.zeptolab));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.zeptolab));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.tjxm_game));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.tjxm_game));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.tjxm_game));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.tjxm_game));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.tjxm_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.cat_studio_hk_game));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.cat_studio_hk_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.cat_studio_hk_game));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mantano_sas));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.smilegate_megaport));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.smilegate_megaport));
            // 此目录沿用前面的 Smilegate 规则表
            categoryMap.put(StringDecryptor.decrypt(""), smilegateRules);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.residual_zdworks));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.residual_zdworks));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.city_maps_togo));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.camel_games));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mafengwo_mobile));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mafengwo_mobile));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mafengwo_mobile));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.telltale_games));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.fishing_joy));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.fishing_joy_2));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.boyaa_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.qq_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.nuan_new));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.dou_guo));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.moqikaka));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.moqikaka));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.mof_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.qihoo_software));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.fc_nes_game));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.fc_nes_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.fc_nes_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.locojoy_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.orange_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.king2_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.cutt_company));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.onenineeight_game));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.daxin_residual));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.daxin_residual));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.daxin_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.township_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.fifa_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.royal_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.yiya_education_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hot_school_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hilik_game_residual));
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hilik_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hot_school_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.hot_school_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.qixiong_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.play_crab_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.lakoo_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.joyce_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.spore_miracle_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.iu_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.weckj_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.yandex_navigator_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.spil_games_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.tiny_scanner_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.touchtao_game_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            categoryCn = new ArrayMap<String, String>();
            categoryCn.put(StringDecryptor.decrypt(""), instance.context.getResources().getString(R.string.soul_hunters_residual));
            categoryMap.put(StringDecryptor.decrypt(""), categoryCn);

            // Each folder key is tried under every storage root, so one leftover folder name can
            // be reported once per root.
            for (String rootPathName : categoryMap.keySet()) {
                for (String root : instance.storageRoots) {
                    File dir = new File(root + rootPathName);
                    if (dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())) {
                        if (instance.matchesRule(dir.getAbsolutePath(), null)) continue;
                        int cacheCount = 0;
                        String appLabel = null;
                        cacheRuleCn = categoryMap.get(rootPathName);
                        // cacheCount sums matches over every pattern, so one installed package
                        // that matches both patterns of a two-pattern table counts 2; any value
                        // above 0 keeps the folder.
                        for (String cacheRuleName : cacheRuleCn.keySet()) {
                            appLabel = cacheRuleCn.get(cacheRuleName);
                            // 统计与规则匹配的已安装包
                            for (String packageKey : (Set<String>) instance.cacheRules.keySet()) {
                                if (StorageCleaner.regexMatches(cacheRuleName, packageKey))
                                    cacheCount++;
                            }
                        }
                        if (cacheCount == 0) {
                            instance.postScanningPath(dir.getAbsolutePath());
                            // The item uses the label as both package and label text, with the
                            // folder measured by fileSize.
                            instance.addFileItem(dir, appLabel, appLabel, fileSize(dir));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // One failure anywhere, such as a missing resource, ends the whole pass rather than a
            // single folder.
            e.printStackTrace();
        }
    }


    /**
     * Collects for rules that filter files: a file is added only when its path ends with the
     * decoded suffix, and a directory only when it has no entries or cannot be listed; a directory
     * with entries is not added itself. Example: folder A holding a matching file b and an empty
     * folder C yields A/b and A/C, while collectAllPaths would also add A.
     */
    private void collectPaths(File dir) {
        if (stopped || !dir.exists()) return;

        if (!dir.isFile()) {
            try {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        collectPaths(f);
                    }
                } else {
                    scanPaths.add(dir.getAbsolutePath());
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(dir.getAbsolutePath())) {
                if (dir.getAbsolutePath().endsWith(StringDecryptor.decrypt(""))) {
                    scanPaths.add(dir.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Reports the subfolders of root plus customName whose owning package is gone. The owner key
     * is packageName used as a prefix plus the subfolder name, so prefix P and subfolder x give
     * key Px; a subfolder whose key is not installed, that has entries and is not whitelisted
     * becomes an item labelled packageLabel. An exception ends the scan of that root only.
     */
    private void scanPackageCacheDirs(String packageName, String customName, String packageLabel) {

        for (String root : this.storageRoots) {
            File packageDir = new File(root + customName);
            if (packageDir.exists() && packageDir.isDirectory()) {
                try {
                    File[] cacheDirs = packageDir.listFiles();
                    if (cacheDirs != null) {
                        for (File f : cacheDirs) {
                            if (f == null || !f.exists() || !f.isDirectory()) continue;
                            String cacheKey = packageName + f.getName();
                            // An installed key, an empty folder or a whitelisted folder is left
                            // alone.
                            if (!this.cacheRules.containsKey(cacheKey) && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                                postScanningPath(f.getAbsolutePath());
                                long cacheSize = fileSize(f);
                                addFileItem(f, packageLabel, packageLabel, cacheSize);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the log files found by walkResidualFiles as one type-10 item with state 5; the
     * parameter holds file paths despite its name, and the total is the sum of File.length over
     * those that still exist.
     */
    private void addLogFilesItem(Set<String> whitelist) {

        JunkItem logItem = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
        logItem.state = 5;
        logItem.whitelist = whitelist;
        logItem.path = this.context.getResources().getString(R.string.logFiles);
        long totalSize = 0;
        for (String path : whitelist) {
            File logFile = new File(path);
            if (logFile.exists()) {
                totalSize += logFile.length();
            }
        }
        logItem.size = totalSize;
        logItem.depth = 2;
        postJunkItem(logItem);
    }

    /**
     * True when some rule key passes StorageCleaner.isPathPrefix with fileName and one of that
     * key's entries names an installed package through isKnownPackage. The uninstall-leftover pass
     * uses it to drop a path that another rule still ties to an installed app. A failure counts as
     * false.
     */
    private boolean matchesFileRule(String fileName) {
        try {
            for (String rule : (Set<String>) this.fileRules.keySet()) {
                if (StorageCleaner.isPathPrefix(fileName, rule)) {
                    for (TextEntry entry : (List<TextEntry>) this.fileRules.get(rule)) {
                        if (isKnownPackage(entry.path)) return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles one decoded folder under each root. If some installed packages match the decoded
     * pattern, a non-empty, non-whitelisted folder is reported as cache once per matching package,
     * so three matches give three items for the same folder; if none match, the folder is reported
     * once as a leftover.
     */
    private void scanCacheDirs() {
        List<String> pkgList = new ArrayList();
        for (String pkgName : (Set<String>) this.cacheRules.keySet()) {
            if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), pkgName)) {
                pkgList.add(pkgName);
            }
        }

        if (pkgList.size() > 0) {
            for (String root : this.storageRoots) {
                File cacheDir = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (cacheDir.exists() && cacheDir.isDirectory() && !isEmptyDir(cacheDir.getAbsolutePath()) && !matchesRule(cacheDir.getAbsolutePath(), null)) {
                    for (String pkg : pkgList) {
                        addJunkItemForFile(cacheDir, "", pkg, this.context.getString(R.string.degoo_game_cache), true);
                    }
                }
            }
        } else {
            for (String root : this.storageRoots) {
                File cacheDir = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (cacheDir.exists() && cacheDir.isDirectory() && !isEmptyDir(cacheDir.getAbsolutePath()) && !matchesRule(cacheDir.getAbsolutePath(), null)) {
                    postScanningPath(cacheDir.getAbsolutePath());
                    long cacheSize = fileSize(cacheDir);
                    addFileItem(cacheDir, this.context.getResources().getString(R.string.degoo_game_residual), this.context.getResources().getString(R.string.degoo_game_residual), cacheSize);
                }
            }
        }
    }

    /**
     * Reports the thumbnail folder under the public DCIM directory as one type-10 item with state
     * 3. The set holds one path, and the loop stops after the first non-empty folder; a missing,
     * non-directory or empty folder posts nothing.
     */
    private static void scanDcimThumbnails(JunkScanner instance) {
        String thumbnailsDir = StringDecryptor.decrypt("");
        Set<String> paths = new HashSet();
        paths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + thumbnailsDir);

        for (String path : paths) {
            if (instance.stopped) break;
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) continue;

            try {
                File[] children = dir.listFiles();
                if (children != null && children.length > 0) {
                    instance.postScanningPath(path);
                    // The constructor receives dir.length(); the size from fileSize replaces it
                    // below.
                    JunkItem junkItem = new JunkItem(10, null, dir.length(), instance.thumbnailsFolder, 2, true, dir.getPath(), instance.thumbnailsFolder, dir.getAbsolutePath(), null);
                    junkItem.state = 3;
                    long cacheSize = fileSize(dir);
                    junkItem.size = cacheSize;
                    junkItem.depth = 2;
                    instance.postJunkItem(junkItem);
                    break;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds every file and every directory under dir to scanPaths, each directory after its
     * entries; used for rules that take everything. A directory that is empty or cannot be listed
     * is still added.
     */
    private void collectAllPaths(File dir) {
        if (stopped || !dir.exists()) return;

        if (dir.isFile()) {
            scanPaths.add(dir.getAbsolutePath());
        } else {
            try {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        collectAllPaths(f);
                    }
                }
                scanPaths.add(dir.getAbsolutePath());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the folder root plus customName under each root only when no installed package
     * matches packageRegex; the first match ends the check and the method does nothing.
     */
    private void scanUnknownCacheDirs(String packageRegex, String customName, String packageLabel) {
        String packageName = null;
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            if (StorageCleaner.regexMatches(packageRegex, packageKey)) {
                packageName = packageKey;
                break;
            }
        }
        if (packageName != null) return;

        for (String root : storageRoots) {
            File dir = new File(root + customName);
            if (dir.exists() && dir.isDirectory()) {
                try {
                    // The check runs per root, so the same folder name on two storage roots gives
                    // two items.
                    if (!isEmptyDir(dir.getAbsolutePath()) && !matchesRule(dir.getAbsolutePath(), null)) {
                        postScanningPath(dir.getAbsolutePath());
                        long cacheSize = fileSize(dir);
                        addFileItem(dir, packageLabel, packageLabel, cacheSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts one type-2 item with state 7 for the cache folders of installed packages gathered by
     * scanPackageCacheFolders; sizes are summed with File.length, and the item is posted even when
     * the total is 0.
     */
    private void addSystemCacheItem(Set<String> tags) {
        JunkItem systemItem = new JunkItem(2, null, 0, null, 2, true, null, null, null, null);
        systemItem.state = 7;
        systemItem.tags = tags;
        systemItem.path = this.context.getResources().getString(R.string.system_cache);
        long totalSize = 0;
        for (String path : tags) {
            File f = new File(path);
            if (f.exists()) {
                totalSize += f.length();
            }
        }
        systemItem.size = totalSize;
        systemItem.depth = 2;
        postJunkItem(systemItem);
    }

    /**
     * Checks whether a name belongs to an installed package. A name containing the decoded
     * separator is split and counts as known when any trimmed, non-empty piece is a key of
     * cacheRules; any other name must be a key as is. Null or empty names are never known.
     */
    private boolean isKnownPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName) && packageName.contains(StringDecryptor.decrypt(""))) {
            String[] splitArray = packageName.split("");
            for (String name : splitArray) {
                if (!TextUtils.isEmpty(name) && this.cacheRules.containsKey(name.trim())) {
                    return true;
                }
            }
            return false;
        } else if (TextUtils.isEmpty(packageName) || !this.cacheRules.containsKey(packageName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sorts installed packages into five decoded groups and then, for each group with no installed
     * member, reports its fixed folder under every root. The first group is matched by either of
     * two patterns; the other four are tested in an else-if chain, so one package sets at most one
     * flag per loop pass.
     */
    private void scanVendorResiduals() {
        boolean greenleafInstalled = false;
        boolean herocraftInstalled = false;
        boolean mominisInstalled = false;
        boolean sinyeeInstalled = false;
        boolean sixsevenInstalled = false;
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            if (!StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)
                    && !StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                    sinyeeInstalled = true;
                } else if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                    mominisInstalled = true;
                } else if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                    herocraftInstalled = true;
                } else if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                    greenleafInstalled = true;
                }
            } else {
                sixsevenInstalled = true;
            }
        }
        // Each report below requires the folder to exist, be a non-empty directory and not be
        // whitelisted, and uses one resource string for both labels.
        if (!sixsevenInstalled) {
            for (String root : storageRoots) {
                File f = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.sixseven_game_cache), context.getResources().getString(R.string.sixseven_game_cache), fileSize(f));
                }
            }
        }
        if (!sinyeeInstalled) {
            for (String root : storageRoots) {
                File f = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.sinyee_residual), context.getResources().getString(R.string.sinyee_residual), fileSize(f));
                }
            }
        }
        if (!mominisInstalled) {
            for (String root : storageRoots) {
                File f = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.mominis_residual), context.getResources().getString(R.string.mominis_residual), fileSize(f));
                }
            }
        }
        if (!herocraftInstalled) {
            for (String root : storageRoots) {
                File f = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.herocraft_residual), context.getResources().getString(R.string.herocraft_residual), fileSize(f));
                }
            }
        }
        if (!greenleafInstalled) {
            for (String root : storageRoots) {
                File f = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), fileSize(f));
                }
                // This last group owns two folders, both checked under every root.
                File secondDir = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (secondDir.exists() && secondDir.isDirectory() && !isEmptyDir(secondDir.getAbsolutePath()) && !matchesRule(secondDir.getAbsolutePath(), null)) {
                    postScanningPath(secondDir.getAbsolutePath());
                    addFileItem(secondDir, context.getResources().getString(R.string.greenleaf_translator), context.getResources().getString(R.string.greenleaf_translator), fileSize(secondDir));
                }
            }
        }
    }

    /**
     * CountBox(4) is the main pass's completion signal; for a stopped scanner cancelScan has
     * already posted it.
     */
    private static void postScanEndEvent(JunkScanner instance) {
        // 仅当前实例且未停止时发送主扫描结束事件
        if (instance.instanceId != instanceCounter || instance.stopped) return;
        EventBus.getDefault().post(new CountBox(4));
    }

    /**
     * Posts the temp files as one type-10 item with state 6; the parameter and the item field are
     * named blacklist but hold the temp file paths, and the size is the sum of File.length.
     */
    private void addTempFilesItem(Set<String> blacklist) {

        JunkItem tempItem = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
        tempItem.state = 6;
        tempItem.blacklist = blacklist;
        tempItem.path = this.context.getResources().getString(R.string.tempFiles);
        long totalSize = 0;
        for (String path : blacklist) {
            File f = new File(path);
            if (f.exists()) {
                totalSize += f.length();
            }
        }
        tempItem.size = totalSize;
        tempItem.depth = 2;
        postJunkItem(tempItem);
    }

    /**
     * Returns true when listFiles gives null or nothing, which covers a missing path, an
     * unreadable folder and a regular file, and also when listing runs out of memory. So
     * !isEmptyDir in the callers means a directory with at least one entry.
     */
    private static boolean isEmptyDir(String path) {
        try {
            File[] files = new File(path).listFiles();
            if (files == null || files.length == 0) return true;
            return false;
        } catch (OutOfMemoryError e) {
            return true;
        }
    }

    /**
     * Reports one decoded folder per root unless some installed package name, lowercased, starts
     * with the decoded prefix.
     */
    private void scanGameResidualDirs() {

        Integer found = null;
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            if (packageKey != null && packageKey.toLowerCase().startsWith(StringDecryptor.decrypt(""))) {
                found = 1;
                break;
            }
        }
        if (found != null) return;

        for (String root : storageRoots) {
            File f = new File(root + File.separator + StringDecryptor.decrypt(""));
            if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                postScanningPath(f.getAbsolutePath());
                addFileItem(f, context.getResources().getString(R.string.pokercity_residual), context.getResources().getString(R.string.pokercity_residual), fileSize(f));
            }
        }
    }

    /**
     * Resets the size counters, stamps the start time and asks for the size of each installed
     * package. The query path runs on API 22 or lower, or when supportsSizeQuery allows; it
     * returns with sizeReady still false so SizeWaitTask keeps waiting. On any other API level
     * sizeReady is set true at once, which ends the wait immediately, and so does any exception.
     */
    private static void startSizeQueries(JunkScanner instance) {

        try {
            instance.sizeReady = false;
            instance.apkSize = 0;
            instance.totalSize = 0;
            instance.scannedCount = 0;
            instance.startTimeMillis = System.currentTimeMillis();

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || supportsSizeQuery(instance.context)) {
                for (String pkgName : (Set<String>) instance.cacheRules.keySet()) {
                    // Stopping mid-loop leaves the remaining packages unqueried; the wait then
                    // ends through sizeReady, which cancelScan sets.
                    if (instance.stopped) break;
                    instance.requestPackageSize(pkgName);
                }
                return;
            }
            instance.sizeReady = true;
        } catch (Exception e) {
            instance.sizeReady = true;
            e.printStackTrace();
        }
    }

    /**
     * Gathers cache folders whose package is not installed into one type-10 item with state 2,
     * summing fileSize of existing paths; an empty set or a zero total posts nothing.
     */
    private void addUnityCacheItem(Set<String> excludedPaths) {

        if (excludedPaths.size() == 0) return;

        JunkItem unityItem = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
        unityItem.state = 2;
        unityItem.excludedPaths = excludedPaths;
        unityItem.path = this.context.getResources().getString(R.string.unity_3d_folder);
        long totalSize = 0;
        for (String path : excludedPaths) {
            File f = new File(path);
            if (f.exists()) totalSize += fileSize(f);
        }
        unityItem.size = totalSize;
        unityItem.depth = 2;
        if (totalSize > 0) {
            postJunkItem(unityItem);
        }
    }

    /**
     * Any installed package matching the decoded pattern suppresses the report; otherwise each
     * non-empty, non-whitelisted folder under a root is posted.
     */
    private void scanYodawnlaCache() {

        Integer found = null;
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                found = 1;
                break;
            }
        }
        if (found != null) return;

        for (String root : storageRoots) {
            File f = new File(root + File.separator + StringDecryptor.decrypt(""));
            if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                postScanningPath(f.getAbsolutePath());
                addFileItem(f, context.getResources().getString(R.string.yodawnla_game_cache), context.getResources().getString(R.string.yodawnla_game_cache), fileSize(f));
            }
        }
    }

    /**
     * Same flow with its own decoded pattern, folder and label.
     */
    private void scanGameloftCache() {

        Integer found = null;
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                found = 1;
                break;
            }
        }
        if (found != null) return;

        for (String root : storageRoots) {
            File f = new File(root + File.separator + StringDecryptor.decrypt(""));
            if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                postScanningPath(f.getAbsolutePath());
                addFileItem(f, context.getResources().getString(R.string.gameloft_game_cache), context.getResources().getString(R.string.gameloft_game_cache), fileSize(f));
            }
        }
    }


    /**
     * Finds leftovers of uninstalled apps in two phases. The first reads a JSON list of package
     * and app names from the global preferences, keeps packages absent from the application's
     * installed-app map, and applies their packageRules: rank-0 links are plain paths, other links
     * are expanded by scanRuleMatches. The second walks every fileRules key, skips rules owned by
     * an installed package or app name, and reports matching paths under each root. Malformed JSON
     * or a missing field throws JSONException, which skips both phases.
     */
    private static void scanUninstallResiduals(JunkScanner instance) throws JSONException {

        Map<String, String> appMap = new HashMap();
        if (instance.stopped) return;

        SharedPreferences globalSettingPreferences = EcApplication.getInstance().getGlobalSettingPreference();
        // The preference key comes from EcApplication; a decoded default is used when it is
        // absent.
        String json = globalSettingPreferences.getString(EcApplication.UNINSTALL_RESIDUAL_CACHE, StringDecryptor.decrypt(""));
        // An empty string or the decoded placeholder means there is no record.
        if (!TextUtils.isEmpty(json) && !json.equals(StringDecryptor.decrypt(""))) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                // Each array element must be an object with both decoded fields; getJSONObject or
                // getString throws for anything else, ending the method.
                String packageName = entry.getString(StringDecryptor.decrypt(""));
                String appName = entry.getString(StringDecryptor.decrypt(""));
                // Only packages missing from the installed-app map are kept; a later entry with
                // the same package overwrites the earlier one in appMap.
                if (!EcApplication.getInstance().getInstallAppMap().containsKey(packageName)) {
                    appMap.put(packageName, appName);
                }
            }
        }

        for (String packageNameKey : appMap.keySet()) {
            if (instance.stopped) return;
            if (TextUtils.isEmpty(packageNameKey)) continue;
            String packageName = packageNameKey.trim();
            if (appMap.get(packageName) == null) continue;
            String cacheName = appMap.get(packageName);
            // A package with no rule table is skipped.
            if (!instance.packageRules.containsKey(packageName)) continue;
            for (ItemInfo itemInfo : instance.packageRules.get(packageName)) {
                boolean ignored = false;
                for (String root : instance.storageRoots) {
                    // A link that is exactly whitelisted under any root is skipped for every root.
                    if (instance.matchesRule(root + itemInfo.link, null)) {
                        ignored = true;
                        break;
                    }
                }
                if (ignored) continue;
                // With rank 0 the link is used as a plain path: it is checked under each root,
                // existing paths are posted with the package name in the package slot and the
                // stored app name as label, and pattern expansion is skipped.
                if (itemInfo.rank == 0) {
                    instance.postScanningPath(itemInfo.link);
                    for (String root : instance.storageRoots) {
                        File file = new File(root + itemInfo.link);
                        long cacheSize = fileSize(file);
                        if (file.exists()) {
                            instance.addFileItem(file, packageName, cacheName, cacheSize);
                        }
                    }
                    continue;
                }
                for (String root : instance.storageRoots) {
                    // For pattern links the whitelist is checked with the package's whole rule
                    // list, so a rule is dropped when any whitelist entry matches its pattern.
                    if (instance.matchesRule(root + itemInfo.link, instance.packageRules.get(packageName))) {
                        ignored = true;
                        break;
                    }
                }
                if (!ignored) {
                    try {
                        // An exception from one pattern link is printed and the next link is
                        // tried.
                        instance.scanRuleMatches(itemInfo, packageName, cacheName);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }

        // Second phase: rule paths that no installed package or app name claims.
        for (String rule : (Set<String>) instance.fileRules.keySet()) {
            boolean matched = false;
            if (instance.stopped) return;
            if (TextUtils.isEmpty(rule)) continue;
            String rulePath = rule.trim();
            if (instance.fileRules.get(rulePath) == null) continue;
            for (String root : instance.storageRoots) {
                if (instance.matchesRule(root + rulePath, null)) {
                    matched = true;
                    break;
                }
            }
            if (matched) continue;
            for (TextEntry entry : (List<TextEntry>) instance.fileRules.get(rulePath)) {
                // A rule path with two or more decoded markers stops the ownership check here,
                // leaving matched false, so such rules go straight to the per-root search below.
                if (rulePath.contains(StringDecryptor.decrypt(""))
                        && rulePath.lastIndexOf(StringDecryptor.decrypt("")) != rulePath.indexOf(StringDecryptor.decrypt(""))) {
                    break;
                }
                // Ownership by package: any entry whose path names an installed package keeps the
                // path from being reported.
                if (instance.isKnownPackage(entry.path)) {
                    matched = true;
                    break;
                }
                // Ownership by name: the entry's name, trimmed and lowercased, is looked up among
                // the values of cacheRules; each named entry overwrites matched, and the loop
                // stops at the first true.
                if (!TextUtils.isEmpty(entry.name)) {
                    String appName = entry.name.trim().toLowerCase();
                    matched = !TextUtils.isEmpty(appName) && instance.cacheRules.containsValue(appName);
                    if (matched) {
                        break;
                    }
                }
            }
            if (matched) continue;
            for (String root : instance.storageRoots) {
                String fullPath = root + File.separator + rulePath;
                List<String> matchedPaths = new ArrayList();
                // Multi-marker branch: the parent folder of the prefix before the first marker is
                // listed, and each entry whose full path the marker-free pattern finds, and whose
                // name after the prefix is not an installed package, is collected.
                if (fullPath.contains(StringDecryptor.decrypt(""))
                        && rulePath.lastIndexOf(StringDecryptor.decrypt("")) != rulePath.indexOf(StringDecryptor.decrypt(""))) {
                    String matchedName = fullPath.substring(fullPath.indexOf(StringDecryptor.decrypt(""))).replace(StringDecryptor.decrypt(""), "");
                    String prefix = fullPath.substring(0, fullPath.indexOf(StringDecryptor.decrypt("")));
                    String regex = fullPath.replace(StringDecryptor.decrypt(""), "");
                    if ((File.separator + rulePath).split(StringDecryptor.decrypt("")) != null) {
                        try {
                            File[] listFiles = new File(prefix.substring(0, prefix.lastIndexOf(File.separator) + 1)).listFiles();
                            if (listFiles != null && listFiles.length != 0) {
                                for (File file : listFiles) {
                                    if (instance.stopped) {
                                        return;
                                    }
                                    if (file != null && file.exists()) {
                                        Pattern pattern = Pattern.compile(regex);
                                        instance.pathResolver.stripFirstMatchingPrefix(instance.storageRoots, file.getAbsolutePath());
                                        if (pattern.matcher(file.getAbsolutePath()).find()) {
                                            matchedName = file.getAbsolutePath().substring(prefix.length());
                                            if (!instance.isKnownPackage(matchedName)) {
                                                matchedPaths.add(file.getAbsolutePath());
                                            }
                                        }
                                    }
                                }
                                // Each collected path that still exists is posted with the shared
                                // residual label; the progress event shows the rule path, not the
                                // matched file.
                                try {
                                    if (matchedPaths.size() > 0) {
                                        for (String path : matchedPaths) {
                                            File file = new File(path);
                                            if (file.exists()) {
                                                instance.postScanningPath(fullPath);
                                                instance.addFileItem(file, matchedName, instance.context.getResources().getString(R.string.mobisystems_residual_files), fileSize(file));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Single-marker branch: the folder before the marker is listed and each entry
                    // is turned into a concrete path by substituting the entry's name for every
                    // marker segment.
                    if (fullPath.contains(StringDecryptor.decrypt(""))) {
                        String prefix = fullPath.substring(0, fullPath.indexOf(StringDecryptor.decrypt("")));
                        String[] segments = (File.separator + rulePath).split(StringDecryptor.decrypt(""));
                        if (segments == null) {
                            continue;
                        }
                        try {
                            File[] files = new File(prefix).listFiles();
                            if (files != null && files.length != 0) {
                                int length = files.length;
                                int fileIndex = 0;
                                while (fileIndex < length) {
                                    File child = files[fileIndex];
                                    if (instance.stopped) {
                                        return;
                                    }
                                    if (child != null && child.exists()) {
                                        String relativePath = instance.pathResolver.stripFirstMatchingPrefix(instance.storageRoots, child.getAbsolutePath());
                                        StringBuilder builder = new StringBuilder();
                                        // The test pattern joins the segments with the decoded
                                        // separator up to and including the first marker segment,
                                        // and has the marker stripped before compiling; it is
                                        // matched against the child's path relative to its storage
                                        // root.
                                        for (int i = 0; i < segments.length; i++) {
                                            if (instance.stopped) {
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(segments[i])) {
                                                builder.append(StringDecryptor.decrypt("")).append(segments[i]);
                                            }
                                            if (segments[i].startsWith(StringDecryptor.decrypt(""))) {
                                                break;
                                            }
                                        }
                                        if (!Pattern.compile(builder.toString().replace(StringDecryptor.decrypt(""), "")).matcher(relativePath).find()) {
                                            continue;
                                        }
                                        StringBuilder resolvedBuilder = new StringBuilder();
                                        String[] resolved = new String[segments.length];
                                        // Every segment that starts with the marker becomes the
                                        // child's name and the rest are copied; empty segments are
                                        // dropped when joining. Example: segments a, M1 and b with
                                        // child x resolve to a, x and b joined by the separator
                                        // and appended to the root.
                                        for (int i = 0; i < segments.length; i++) {
                                            if (instance.stopped) {
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(segments[i]) && segments[i].startsWith(StringDecryptor.decrypt(""))) {
                                                resolved[i] = child.getName();
                                            } else {
                                                resolved[i] = segments[i];
                                            }
                                        }
                                        for (String segment : resolved) {
                                            if (!TextUtils.isEmpty(segment)) {
                                                resolvedBuilder.append(StringDecryptor.decrypt("")).append(segment);
                                            }
                                        }
                                        // Paths are only collected here; existence is checked when
                                        // posting.
                                        matchedPaths.add(root + resolvedBuilder.toString());
                                    }
                                    fileIndex++;
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                    // When expansion found anything, each existing path is posted and the literal
                    // fallback below is skipped for this root.
                    if (matchedPaths.size() > 0) {
                        for (String path : matchedPaths) {
                            File file = new File(path);
                            if (file.exists()) {
                                instance.postScanningPath(fullPath);
                                long cacheSize = fileSize(file);
                                Iterator entryIterator = ((List) instance.fileRules.get(rulePath)).iterator();
                                TextEntry textEntry = null;
                                // The empty-bodied loop advances to the first non-null entry of
                                // the rule; its path and name become the item's package slot and
                                // label.
                                while (entryIterator.hasNext() && (textEntry = (TextEntry) entryIterator.next()) == null) {
                                }
                                // matchesFileRule drops the path when any rule prefixing it is
                                // owned by an installed package.
                                if (textEntry != null && !instance.matchesFileRule(rulePath)) {
                                    instance.addFileItem(file, textEntry.path, textEntry.name, cacheSize);
                                }
                            }
                        }
                        continue;
                    }
                    // With no marker, or with no expansion result, the rule path itself under the
                    // root is the candidate; fileSize measures it whether it is a file or a
                    // folder.
                    File file = new File(fullPath);
                    if (file.exists()) {
                        instance.postScanningPath(fullPath);
                        long cacheSize = fileSize(file);
                        Iterator entryIterator = ((List) instance.fileRules.get(rulePath)).iterator();
                        TextEntry textEntry = null;
                        while (entryIterator.hasNext() && (textEntry = (TextEntry) entryIterator.next()) == null) {
                        }
                        if (textEntry != null && !instance.matchesFileRule(rulePath)) {
                            instance.addFileItem(file, textEntry.path, textEntry.name, cacheSize);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any installed package matches the decoded pattern; the loop keeps going after a
     * match but the result does not change.
     */
    private boolean hasInstalledGameCache() {
        boolean exists = false;
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            exists = StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey) || exists;
        }
        return exists;
    }

    /**
     * Uses three installed-package checks: an exact key, one pattern, and a pair of patterns.
     * Without the pair, one folder is reported under each root. Without both the exact key and the
     * single pattern, two other folders are reported; with the exact key but not the single
     * pattern, a third folder only. When the single pattern matches, none of these last three
     * folders is reported.
     */
    private void scanTuomiAuraCaches() {
        boolean primaryKeyInstalled = cacheRules.containsKey(StringDecryptor.decrypt(""));
        boolean auraInstalled = false;
        boolean tuomiInstalled = false;
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                auraInstalled = true;
            }
            if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)
                    || StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                tuomiInstalled = true;
            }
        }
        if (!tuomiInstalled) {
            for (String root : storageRoots) {
                File f = new File(root + StringDecryptor.decrypt(""));
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.tuomi_game), context.getResources().getString(R.string.tuomi_game), fileSize(f));
                }
            }
        }
        if (!primaryKeyInstalled && !auraInstalled) {
            for (String root : storageRoots) {
                String firstPath = root + StringDecryptor.decrypt("");
                String secondPath = root + StringDecryptor.decrypt("");
                File f = new File(firstPath);
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), fileSize(f));
                }
                File secondDir = new File(secondPath);
                if (secondDir.exists() && secondDir.isDirectory() && !isEmptyDir(secondDir.getAbsolutePath()) && !matchesRule(secondDir.getAbsolutePath(), null)) {
                    postScanningPath(secondDir.getAbsolutePath());
                    addFileItem(secondDir, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), fileSize(secondDir));
                }
            }
        } else if (primaryKeyInstalled && !auraInstalled) {
            for (String root : storageRoots) {
                File f = new File(root + StringDecryptor.decrypt(""));
                if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                    postScanningPath(f.getAbsolutePath());
                    addFileItem(f, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), fileSize(f));
                }
            }
        }
    }

    /**
     * CountBox(3) is the residual pass's completion signal, posted only by the newest scanner that
     * has not been stopped.
     */
    private static void postResidualScanDone(JunkScanner instance) {
        if (instance.instanceId == instanceCounter && !instance.stopped) {
            EventBus.getDefault().post(new CountBox(3));
        }
    }

    /**
     * Two independent groups of installed-package patterns. When the first group has no installed
     * member, one fixed folder is reported, and so is each qualifying subfolder of a second fixed
     * folder. When the second group has none, subfolders of a third folder whose names match a
     * decoded pattern are reported. One exception ends the whole method.
     */
    private void scanQqMobisystemsResiduals() {
        try {
            int qqCount = 0;
            int mobisystemsCount = 0;
            for (String packageKey : (Set<String>) cacheRules.keySet()) {
                if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)
                        || StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                    qqCount++;
                }
                if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), packageKey)) {
                    mobisystemsCount++;
                }
            }
            if (qqCount == 0) {
                for (String root : storageRoots) {
                    File f = new File(root + File.separator + StringDecryptor.decrypt(""));
                    if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                        postScanningPath(f.getAbsolutePath());
                        addFileItem(f, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), fileSize(f));
                    }
                    // For the second folder, a subfolder whose name with a decoded prefix is an
                    // installed key is kept; each other non-empty, non-whitelisted subfolder
                    // becomes its own item.
                    File parent = new File(root + File.separator + StringDecryptor.decrypt(""));
                    if (parent.exists() && parent.isDirectory()) {
                        for (File child : parent.listFiles()) {
                            if (child != null && child.isDirectory()
                                    && !cacheRules.keySet().contains(StringDecryptor.decrypt("") + child.getName())
                                    && !isEmptyDir(child.getAbsolutePath()) && !matchesRule(child.getAbsolutePath(), null)) {
                                postScanningPath(child.getAbsolutePath());
                                addFileItem(child, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), fileSize(child));
                            }
                        }
                    }
                }
            }
            if (mobisystemsCount == 0) {
                for (String root : storageRoots) {
                    File f = new File(root + StringDecryptor.decrypt(""));
                    if (f.exists() && f.isDirectory() && !isEmptyDir(f.getAbsolutePath()) && !matchesRule(f.getAbsolutePath(), null)) {
                        File[] children = f.listFiles();
                        if (children != null && children.length > 0) {
                            for (File child : children) {
                                // Only subfolders whose own names match the decoded pattern are
                                // reported, each as a separate item.
                                if (child != null && child.exists() && child.isDirectory()
                                        && !isEmptyDir(child.getAbsolutePath()) && !matchesRule(child.getAbsolutePath(), null)
                                        && StorageCleaner.regexMatches(StringDecryptor.decrypt(""), child.getName())) {
                                    postScanningPath(child.getAbsolutePath());
                                    addFileItem(child, context.getResources().getString(R.string.mobisystems_residual_files), context.getResources().getString(R.string.mobisystems_residual_files), fileSize(child));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射调用 PackageManager 的隐藏接口查询应用大小，结果回调到 CacheStatsObserver
    private void requestPackageSize(String packageName) {
        // A null name is skipped without touching sizeReady.
        if (packageName == null) return;
        try {
            // From API 17 the hidden method also takes a user id; integer division of the app's
            // uid by 100000 gives it, so uid 1010123 yields user 10.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                packageManager.getClass()
                        .getDeclaredMethod(StringDecryptor.decrypt(""), String.class, int.class, IPackageStatsObserver.class)
                        .invoke(packageManager, packageName, android.os.Process.myUid() / 100000,
                                new CacheStatsObserver(this, packageName, junkItems));
            } else {
                packageManager.getClass()
                        .getDeclaredMethod(StringDecryptor.decrypt(""), String.class, IPackageStatsObserver.class)
                        .invoke(packageManager, packageName, new CacheStatsObserver(this, packageName, junkItems));
            }
        } catch (Exception e) {
            // A single failed call marks sizes ready, which ends SizeWaitTask's wait for every
            // package, not just this one.
            sizeReady = true;
            e.printStackTrace();
        }
    }

    /**
     * Counts path components below the storage root: the first root that occurs anywhere in the
     * path has its length cut from the front, and the rest is split on the separator. Example:
     * root /storage/emulated/0 and path /storage/emulated/0/a/b leave /a/b, which splits into an
     * empty first piece, a and b, giving 3; the root itself gives 1. A missing file or an
     * exception gives 0.
     */
    private int directoryDepth(File file) {
        try {
            if (file != null && file.exists()) {
                String absolutePath = file.getAbsolutePath();
                if (this.storageRoots != null) {
                    for (String root : this.storageRoots) {
                        if (absolutePath.contains(root)) {
                            absolutePath = absolutePath.substring(root.length());
                            break;
                        }
                    }
                }
                return absolutePath.split(File.separator).length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * CountBox(2) is the cache pass's completion signal, with the same instance and stop guard.
     */
    private void postCacheScanDone() {
        if (instanceId == instanceCounter && !stopped) {
            EventBus.getDefault().post(new CountBox(2));
        }
    }

    /**
     * Inspects every package-named folder under one decoded base folder on each root. A name that
     * scanResidualDir claims is done; a pattern-matched name of an uninstalled package becomes one
     * rule item covering all its files. Then fixed subfolders are checked: those of an installed
     * package are posted one by one as cache, and those of any other package are pooled into one
     * aggregate item. On API 23 and up, an installed package's further subfolder is pooled as
     * system cache.
     */
    private void scanPackageCacheFolders() {
        Set<String> unityPaths = new HashSet();
        Set<String> systemCachePaths = new HashSet();
        for (String root : storageRoots) {
            String baseDir = root + File.separator + StringDecryptor.decrypt("");
            File file = new File(baseDir);
            if (!file.exists()) continue;
            try {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) continue;
                for (File child : files) {
                    if (stopped) return;
                    if (child == null || !child.exists()) continue;
                    String name = child.getName();
                    if (TextUtils.isEmpty(name)) continue;
                    // The child is tried against two decoded patterns in turn; a true result means
                    // an item was already made, so the remaining checks for this child are
                    // skipped.
                    if (scanResidualDir(name, baseDir, StringDecryptor.decrypt(""),
                            context.getString(R.string.tencent_game_cache), context.getString(R.string.tencent_game_residual))) {
                        continue;
                    }
                    if (scanResidualDir(name, baseDir, StringDecryptor.decrypt(""),
                            context.getString(R.string.tencent_game_cache), context.getString(R.string.qq_game_residual))) {
                        continue;
                    }
                    // An uninstalled name matching the decoded pattern gets all of its files and
                    // folders collected into a fresh scanPaths and posted as one rule item.
                    if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), name) && !isKnownPackage(name)) {
                        File gameDir = new File(baseDir + File.separator + name);
                        if (gameDir.exists() && !matchesRule(gameDir.getAbsolutePath(), null) && !isEmptyDir(gameDir.getAbsolutePath())) {
                            scanPaths = new HashSet();
                            postScanningPath(name);
                            collectAllPaths(gameDir);
                            addRuleItem(scanPaths, gameDir, new SelectablePath(gameDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                        }
                    }
                    // 所有常见缓存子目录均为空时才检查下一类目录
                    boolean allEmpty = true;
                    // Each common subfolder that exists and is not whitelisted clears allEmpty
                    // when it has entries, and is reported on its own for an installed package or
                    // pooled otherwise.
                    File subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(subDir.getAbsolutePath())) allEmpty = false;
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(subDir.getAbsolutePath())) allEmpty = false;
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.image_cache_name), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(subDir.getAbsolutePath())) allEmpty = false;
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.video_cache_name), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(subDir.getAbsolutePath())) allEmpty = false;
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.image_cache_name), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(subDir.getAbsolutePath())) allEmpty = false;
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(subDir.getAbsolutePath())) allEmpty = false;
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (!isEmptyDir(subDir.getAbsolutePath())) allEmpty = false;
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    // shouldScanPath returns false when a rule link of this package contains that
                    // relative path and its folder holds more than 4096 bytes, so such a folder is
                    // left to that rule.
                    if (allEmpty && shouldScanPath(name,
                            StringDecryptor.decrypt("") + File.separator + name + StringDecryptor.decrypt(""), root)) {
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            // On API 23 and up, an installed package's folder goes to the
                            // system-cache pool unless the package is in
                            // StorageCleaner.getSystemCachePackages; on older levels only folders
                            // of uninstalled packages are pooled.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (!isKnownPackage(name)) {
                                    unityPaths.add(subDir.getAbsolutePath());
                                } else if (!StorageCleaner.getSystemCachePackages().contains(name)) {
                                    systemCachePaths.add(subDir.getAbsolutePath());
                                }
                            } else if (!isKnownPackage(name)) {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                    }
                    // specialCacheFound turns true when the nested cache folder has entries, and
                    // then the whole next block is skipped.
                    boolean specialCacheFound = false;
                    if (StorageCleaner.hasNestedCacheDir(name)) {
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (!isEmptyDir(subDir.getAbsolutePath())) specialCacheFound = true;
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                    }
                    if (!specialCacheFound) {
                        if (StorageCleaner.regexMatches(StringDecryptor.decrypt(""), name)) {
                            subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                            if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                                if (isKnownPackage(name)) {
                                    addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unityPaths.add(subDir.getAbsolutePath());
                                }
                            }
                            subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                            if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                                if (isKnownPackage(name)) {
                                    addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unityPaths.add(subDir.getAbsolutePath());
                                }
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.game_cache), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.image_cache_name), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.mi_log_cache), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                        // Inside the block, a non-empty extra cache folder also sets
                        // specialCacheFound, which suppresses the two checks that follow it.
                        if (StorageCleaner.hasExtraCacheDir(name)) {
                            subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                            if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                                if (!isEmptyDir(subDir.getAbsolutePath())) specialCacheFound = true;
                                if (isKnownPackage(name)) {
                                    addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                                } else {
                                    unityPaths.add(subDir.getAbsolutePath());
                                }
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !specialCacheFound && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.cache_name), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                        subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                        if (subDir.exists() && !specialCacheFound && !matchesRule(subDir.getAbsolutePath(), null)) {
                            if (isKnownPackage(name)) {
                                addJunkItemForFile(subDir, "", name, context.getString(R.string.image_cache_name), true);
                            } else {
                                unityPaths.add(subDir.getAbsolutePath());
                            }
                        }
                    }
                    // These last two subfolders are checked for every child regardless of the
                    // flags above.
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.test_data_cache), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                    subDir = new File(baseDir + File.separator + name + StringDecryptor.decrypt(""));
                    if (subDir.exists() && !matchesRule(subDir.getAbsolutePath(), null)) {
                        if (isKnownPackage(name)) {
                            addJunkItemForFile(subDir, "", name, context.getString(R.string.debug_cache), true);
                        } else {
                            unityPaths.add(subDir.getAbsolutePath());
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // The pools are posted once per call after all roots; the system-cache pool also needs
        // supportsSizeQuery(context) to allow it.
        if (unityPaths.size() > 0) {
            addUnityCacheItem(unityPaths);
        }
        if (systemCachePaths.size() > 0 && supportsSizeQuery(context)) {
            addSystemCacheItem(systemCachePaths);
        }
    }

    private static boolean supportsSizeQuery(Context context) {
        return false;
    }

    /**
     * Main rule pass. Every junkRules key is tried under each root: an existing, non-whitelisted
     * path gets a fresh scanPaths, filled by collectPaths when the rule filters files and by
     * collectAllPaths otherwise, and one rule item. Then come the configured roots, one decoded
     * folder reported when hasInstalledGameCache is false, a batch of fixed folder checks, and
     * finally two decoded game roots whose uninstalled, pattern-matched subfolders each become a
     * rule item.
     */
    private final void scanJunkRules() {
        for (String rulePath : junkRules.keySet()) {
            if (stopped) return;
            for (String root : storageRoots) {
                String fullPath = root + rulePath;
                if (!matchesRule(fullPath, null)) {
                    File file = new File(fullPath);
                    if (file.exists()) {
                        scanPaths = new HashSet();
                        postScanningPath(fullPath);
                        if (junkRules.get(rulePath).filterFiles) {
                            collectPaths(file);
                        } else {
                            collectAllPaths(file);
                        }
                        addRuleItem(scanPaths, file, junkRules.get(rulePath));
                    }
                }
            }
        }
        // A failure in the configured roots does not stop the later checks.
        try {
            scanConfiguredPaths();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasInstalledGameCache()) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecryptor.decrypt(""));
                if (file.exists() && !isEmptyDir(file.getAbsolutePath()) && !matchesRule(file.getAbsolutePath(), null)) {
                    postScanningPath(file.getAbsolutePath());
                    long size = fileSize(file);
                    addFileItem(file, context.getResources().getString(R.string.icloud_zone_cache),
                            context.getResources().getString(R.string.icloud_zone_cache), size);
                }
            }
        }
        // One exception in this batch skips the remaining calls of the batch but not the game-root
        // loop after it.
        try {
            scanCacheDirs();
            scanVendorResiduals();
            scanGameResidualDirs();
            scanGameloftCache();
            scanYodawnlaCache();
            scanPackageCacheDirs(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                    context.getResources().getString(R.string.weplay_game_cache));
            scanTuomiAuraCaches();
            scanUnknownCacheDirs(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                    context.getResources().getString(R.string.glu_gwallet_residual));
            scanUnknownCacheDirs(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                    context.getResources().getString(R.string.tuyoo_game_residual));
            scanQqMobisystemsResiduals();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String root : storageRoots) {
            String gameRootPath = root + File.separator + StringDecryptor.decrypt("");
            File file = new File(gameRootPath);
            if (!file.exists()) continue;
            File[] files = file.listFiles();
            if (files == null || files.length == 0) continue;
            for (File child : files) {
                if (stopped) return;
                if (child == null || !child.exists()) continue;
                String name = child.getName();
                // Installed names are skipped; each other matching subfolder gets its own fresh
                // scanPaths so items do not share sets.
                if (!TextUtils.isEmpty(name) && StorageCleaner.regexMatches(StringDecryptor.decrypt(""), name)) {
                    if (isKnownPackage(name)) continue;
                    File gameDir = new File(gameRootPath + File.separator + name);
                    if (gameDir.exists() && !matchesRule(gameDir.getAbsolutePath(), null) && !isEmptyDir(gameDir.getAbsolutePath())) {
                        scanPaths = new HashSet();
                        postScanningPath(name);
                        collectAllPaths(gameDir);
                        addRuleItem(scanPaths, gameDir, new SelectablePath(gameDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                    }
                }
            }
            String secondRootPath = root + File.separator + StringDecryptor.decrypt("");
            File secondRoot = new File(secondRootPath);
            // A missing or empty second folder only skips this root's second loop; the next root
            // is still scanned.
            if (!secondRoot.exists()) continue;
            File[] secondFiles = secondRoot.listFiles();
            if (secondFiles == null || secondFiles.length == 0) continue;
            for (File child : secondFiles) {
                if (stopped) return;
                if (child == null || !child.exists()) continue;
                String name = child.getName();
                if (!TextUtils.isEmpty(name) && StorageCleaner.regexMatches(StringDecryptor.decrypt(""), name)) {
                    if (isKnownPackage(name)) continue;
                    File gameDir = new File(secondRootPath + File.separator + name);
                    if (gameDir.exists() && !matchesRule(gameDir.getAbsolutePath(), null) && !isEmptyDir(gameDir.getAbsolutePath())) {
                        scanPaths = new HashSet();
                        postScanningPath(name);
                        collectAllPaths(gameDir);
                        addRuleItem(scanPaths, gameDir, new SelectablePath(gameDir.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                    }
                }
            }
        }
    }

    /**
     * Expands one pattern link of an installed package. The link's prefix before the first decoded
     * marker is listed under each root; each entry whose root-relative path matches the pattern
     * built from the segments up to the first marker segment becomes a concrete path by
     * substituting its name for every marker segment. An existing target is posted the way
     * addJunkItemForFile posts, but flagged fromRule with the rule link attached.
     */
    private void scanRulePattern(ItemInfo info) {
        if (stopped || !info.link.contains(StringDecryptor.decrypt(""))) return;
        String prefix = info.link.substring(0, info.link.indexOf(StringDecryptor.decrypt("")));
        String[] segments = info.link.split(StringDecryptor.decrypt(""));
        for (String root : storageRoots) {
            if (stopped) return;
            String candidate = root + prefix;
            File file = new File(candidate);
            if (!file.exists()) {
                prefix = candidate;
                continue;
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            int count = files != null ? files.length : 0;
            for (int i = 0; i < count; i++) {
                File child = files[i];
                if (stopped) return;
                if (child == null || !child.exists()) continue;
                String relativePath = pathResolver.stripFirstMatchingPrefix(storageRoots, child.getAbsolutePath());
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < segments.length; j++) {
                    if (stopped) return;
                    if (!TextUtils.isEmpty(segments[j])) {
                        builder.append(StringDecryptor.decrypt("")).append(segments[j]);
                    }
                    if (segments[j].startsWith(StringDecryptor.decrypt(""))) {
                        break;
                    }
                }
                if (!Pattern.compile(builder.toString().replace(StringDecryptor.decrypt(""), "")).matcher(relativePath).find()) {
                    continue;
                }
                StringBuilder resolvedBuilder = new StringBuilder();
                String[] resolved = new String[segments.length];
                for (int j = 0; j < segments.length; j++) {
                    if (stopped) return;
                    if (!TextUtils.isEmpty(segments[j]) && segments[j].startsWith(StringDecryptor.decrypt(""))) {
                        resolved[j] = child.getName();
                    } else {
                        resolved[j] = segments[j];
                    }
                }
                for (String segment : resolved) {
                    if (!TextUtils.isEmpty(segment)) {
                        resolvedBuilder.append(StringDecryptor.decrypt("")).append(segment);
                    }
                }
                File target = new File(root + resolvedBuilder.toString());
                if (!target.exists()) continue;
                String appName = info.appName;
                String packageName = info.packageName;
                String label = info.label;
                String link = info.link;
                // A defaultChecked of 1 means checked, giving status 2; anything else gives status
                // 1 and unchecked.
                boolean checked = 1 == info.defaultChecked;
                if (TextUtils.isEmpty(appName)) {
                    appName = AppInfoUtils.getAppLabel(context, packageName);
                    if (TextUtils.isEmpty(appName)) {
                        appName = StringDecryptor.decrypt("");
                    }
                }
                // The label slot gets the app name cleaned of control characters plus the junk
                // suffix, the same format as addJunkItemForFile.
                JunkItem item = new JunkItem(2, null, 0, packageName, checked ? 2 : 1, checked, label,
                        AppInfoUtils.sanitizeControlChars(appName).replaceAll("", "") + context.getString(R.string.junk_suffix),
                        target.getAbsolutePath(), null);
                item.state = 0;
                // ruleLink and fromRule mark the item as coming from a pattern rule;
                // scanRuleMatches posts through addFileItem and sets neither.
                item.ruleLink = link;
                item.fromRule = true;
                long size = fileSize(target);
                item.size = size;
                // Same posting rule as addJunkItemForFile: a directory needs at least one entry, a
                // file a size above zero.
                if (target.isDirectory()) {
                    try {
                        File[] children = target.listFiles();
                        if (children != null && children.length > 0) {
                            postJunkItem(item);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else if (size > 0) {
                    postJunkItem(item);
                }
            }
        }
    }

    /**
     * Cache pass for installed apps: each key of cacheRules that has a rule list in packageRules
     * gets its rules applied. Rank-0 links are plain paths posted through addJunkItemForFile with
     * the rule's label and checked state; other links are skipped if the whitelist matches their
     * pattern and otherwise expanded by scanRulePattern.
     */
    private void scanCacheRules() {
        for (String packageKey : (Set<String>) cacheRules.keySet()) {
            if (stopped) break;
            if (TextUtils.isEmpty(packageKey)) continue;
            String packageName = packageKey.trim();
            // cacheRules.get on the trimmed key must be non-null, so a key with surrounding spaces
            // whose trimmed form is not also a key is skipped.
            if (cacheRules.get(packageName) == null || !packageRules.containsKey(packageName)) continue;
            for (ItemInfo info : packageRules.get(packageName)) {
                boolean ignored = false;
                for (String root : storageRoots) {
                    if (matchesRule(root + info.link, null)) {
                        ignored = true;
                        break;
                    }
                }
                if (ignored) continue;
                if (info.rank == 0) {
                    postScanningPath(info.link);
                    for (String root : storageRoots) {
                        File file = new File(root + info.link);
                        if (file.exists()) {
                            addJunkItemForFile(file, AppInfoUtils.getAppLabel(context, info.packageName), info.packageName,
                                    info.label, 1 == info.defaultChecked);
                        }
                    }
                    continue;
                }
                for (String root : storageRoots) {
                    if (matchesRule(root + info.link, packageRules.get(packageName))) {
                        ignored = true;
                        break;
                    }
                }
                if (!ignored) {
                    try {
                        scanRulePattern(info);
                    } catch (Exception e) {
                        // An exception from one pattern link is printed and the next link is
                        // tried.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Collects empty folders, log files and temp files under the primary external storage
     * directory and every storage root; the HashSet drops a root equal to the primary directory. A
     * root with entries is walked, and an empty root counts itself as an empty folder. Each
     * non-empty result set becomes one aggregated item. The three sets must already exist, since
     * clear is called on them first.
     */
    private final void scanResidualRoots() {
        scanStartTime = System.currentTimeMillis();
        residualDirs.clear();
        logFiles.clear();
        tempFiles.clear();
        Set<String> roots = new HashSet();
        roots.add(Environment.getExternalStorageDirectory().getPath());
        if (storageRoots != null) {
            for (String root : storageRoots) {
                roots.add(root);
            }
        }
        for (String root : roots) {
            if (stopped) return;
            // Whitelisted roots and roots whose lowercased path contains a decoded name are
            // skipped; the next test checks the path as is against another decoded name.
            if (!TextUtils.isEmpty(root) && !matchesRule(root, null)
                    && !root.toLowerCase().contains(StringDecryptor.decrypt(""))) {
                File file = new File(root);
                if (file.exists() && file.isDirectory()
                        && !file.getPath().contains(StringDecryptor.decrypt(""))) {
                    try {
                        // A root that lists as null or empty falls through and is recorded as an
                        // empty folder itself.
                        if (file.listFiles() != null && file.listFiles().length != 0) {
                            walkResidualFiles(file);
                            continue;
                        }
                        postScanningPath(root);
                        residualDirs.add(root);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (residualDirs.size() > 0) {
            addEmptyFolderItem(residualDirs);
        }
        if (logFiles.size() > 0) {
            addLogFilesItem(logFiles);
        }
        if (tempFiles.size() > 0) {
            addTempFilesItem(tempFiles);
        }
    }

    /**
     * Works like scanRulePattern but for packages that are no longer installed: the same prefix
     * listing, pattern test and marker substitution, with each existing target posted by
     * addFileItem carrying the package name and the stored app name.
     */
    private void scanRuleMatches(ItemInfo info, String packageName, String appName) {
        if (stopped || !info.link.contains(StringDecryptor.decrypt(""))) return;
        String prefix = info.link.substring(0, info.link.indexOf(StringDecryptor.decrypt("")));
        String[] segments = info.link.split(StringDecryptor.decrypt(""));
        for (String root : storageRoots) {
            if (stopped) return;
            String candidate = root + prefix;
            File file = new File(candidate);
            if (!file.exists()) {
                prefix = candidate;
                continue;
            }
            try {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (File child : files) {
                    if (stopped) return;
                    if (child == null || !child.exists()) continue;
                    String relativePath = pathResolver.stripFirstMatchingPrefix(storageRoots, child.getAbsolutePath());
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < segments.length; i++) {
                        if (stopped) return;
                        if (!TextUtils.isEmpty(segments[i])) {
                            builder.append(StringDecryptor.decrypt("") + segments[i]);
                        }
                        if (segments[i].startsWith(StringDecryptor.decrypt(""))) {
                            break;
                        }
                    }
                    if (!Pattern.compile(builder.toString().replace(StringDecryptor.decrypt(""), "")).matcher(relativePath).find()) {
                        continue;
                    }
                    StringBuilder resolvedBuilder = new StringBuilder();
                    String[] resolved = new String[segments.length];
                    for (int i = 0; i < segments.length; i++) {
                        if (stopped) return;
                        if (!TextUtils.isEmpty(segments[i]) && segments[i].startsWith(StringDecryptor.decrypt(""))) {
                            resolved[i] = child.getName();
                        } else {
                            resolved[i] = segments[i];
                        }
                    }
                    for (String segment : resolved) {
                        if (!TextUtils.isEmpty(segment)) {
                            resolvedBuilder.append(StringDecryptor.decrypt("")).append(segment);
                        }
                    }
                    File target = new File(root + resolvedBuilder.toString());
                    if (target.exists()) {
                        addFileItem(target, packageName, appName, fileSize(target));
                    }
                }
            } catch (OutOfMemoryError e) {
                prefix = candidate;
            }
        }
    }

    // 30 秒内递归查找空文件夹、日志和临时文件，最多 6 层目录
    private void walkResidualFiles(File file) {
        // The 30,000 ms budget is checked on entry and before each child, so a long walk ends with
        // whatever it has collected so far.
        if (stopped || System.currentTimeMillis() - scanStartTime > 30000 || file == null || !file.exists()) return;
        if (file.isDirectory()) {
            // Depth comes from directoryDepth, so root/a/b/c/d/e (6) is walked but
            // root/a/b/c/d/e/f (7) is not; a depth of 0 means the folder vanished or an error
            // occurred.
            if (file.getPath().contains(StringDecryptor.decrypt("")) || directoryDepth(file) == 0
                    || directoryDepth(file) > 6) {
                return;
            }
            File[] files = null;
            try {
                files = file.listFiles();
            } catch (OutOfMemoryError e) {
            }
            try {
                // A directory with entries is only descended into and is never recorded itself;
                // children with either of two decoded names are not entered.
                if (files != null && files.length != 0) {
                    for (File child : files) {
                        if (stopped || System.currentTimeMillis() - scanStartTime > 30000) {
                            return;
                        }
                        try {
                            if (child != null && child.exists()
                                    && !child.getName().equals(StringDecryptor.decrypt(""))
                                    && !child.getName().equals(StringDecryptor.decrypt(""))) {
                                walkResidualFiles(child);
                            }
                        } catch (Exception e) {
                            // An exception from one child ends the scan of this whole directory.
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
            } catch (OutOfMemoryError e) {
                return;
            }
            // Only folders without entries reach this point; those whose path contains an ignored
            // keyword, that are whitelisted, or whose lowercased path contains a decoded name are
            // not recorded.
            for (String keyword : StringListProvider.getIgnoredFolderKeywords()) {
                if (file.getAbsolutePath().toLowerCase().contains(keyword.toLowerCase())) {
                    return;
                }
            }
            if (!matchesRule(file.getAbsolutePath(), null)
                    && file.getAbsolutePath().toLowerCase().indexOf(StringDecryptor.decrypt("")) == -1) {
                postScanningPath(file.getAbsolutePath());
                residualDirs.add(file.getAbsolutePath());
            }
        } else if (file.getAbsolutePath().endsWith(StringDecryptor.decrypt(""))) {
            // A file with the first decoded suffix is recorded as a log file.
            String absolutePath = file.getAbsolutePath();
            List<String> keywords = new ArrayList();
            keywords.add(StringDecryptor.decrypt(""));
            Iterator<String> iterator = keywords.iterator();
            while (iterator.hasNext() && !absolutePath.contains(iterator.next())) {
            }
            logFiles.add(file.getAbsolutePath());
        } else if (file.getAbsolutePath().endsWith(StringDecryptor.decrypt(""))
                || file.getAbsolutePath().endsWith(StringDecryptor.decrypt(""))) {
            // A file ending with either of two other decoded suffixes is recorded as a temp file;
            // any other file is ignored.
            tempFiles.add(file.getAbsolutePath());
        }
    }

    /**
     * Clears the stop and finish flags and starts the four passes on their own threads, each
     * unless its static switch on EcJCActivity is set. The threads run side by side, and each one
     * that runs posts its own CountBox when done: 5 for sizes, 4 for main, 3 for residual, 2 for
     * cache. A pass that is switched off posts nothing.
     */
    public final void startScan() {
        Log.i(TAG, StringDecryptor.decrypt(""));
        stopped = false;
        scanFinished = false;
        if (!EcJCActivity.isStopSizeScan) {
            sizeThread.start();
        }
        if (!EcJCActivity.isStopApkScan) {
            apkThread.start();
        }
        if (!EcJCActivity.isStopResidualScan) {
            residualThread.start();
        }

        if (!EcJCActivity.isStopCacheScan) {
            cacheThread.start();
        }

    }

    /**
     * Raises the stop flag that every loop polls, ends the size wait, and posts all four
     * completion codes plus a Defaults and an IntBox(2) at once without the instance guard, so
     * listeners see the scan end even while threads are still unwinding. Items found afterwards
     * are dropped by postJunkItem.
     */
    public final void cancelScan() {
        stopped = true;
        sizeReady = true;
        EventBus.getDefault().post(new CountBox(5));
        EventBus.getDefault().post(new CountBox(3));
        EventBus.getDefault().post(new CountBox(4));
        EventBus.getDefault().post(new CountBox(2));
        EventBus.getDefault().post(new Defaults());
        EventBus.getDefault().post(new IntBox(2));
    }

    /**
     * Main thread order: archive files, rule paths and fixed folders, the folder tables,
     * thumbnails, then the completion event. No exception is caught here, so a throw in an earlier
     * step skips the rest, including the completion event.
     */
    private final class MainScanTask implements Runnable {
        @Override
        public final void run() {

            scanApkDirs(JunkScanner.this);

            JunkScanner.this.scanJunkRules();

            JunkScanner.scanGameResiduals(JunkScanner.this);

            JunkScanner.scanDcimThumbnails(JunkScanner.this);

            JunkScanner.postScanEndEvent(JunkScanner.this);
        }
    }

    private final class SizeWaitTask implements Runnable {
        @Override
        public final void run() {

            // The result list is built first because startSizeQueries hands it to each observer
            // and postGroupedItem sorts it.
            JunkScanner.this.junkItems = Collections.synchronizedList(new ArrayList());

            startSizeQueries(JunkScanner.this);
            // 等待所有查询完成（最多 30 秒）
            while ((scannedCount < cacheRules.size()) && !sizeReady && (System.currentTimeMillis() - startTimeMillis <= 30000)) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 汇总结果
            if (!scanFinished) {
                // scanFinished lets the summary run once per startScan, and sizes are marked ready
                // before posting.
                scanFinished = true;
                sizeReady = true;
                JunkScanner.postGroupedItem(JunkScanner.this, totalSize);
                // CountBox(5) is posted only by the newest scanner that was not stopped;
                // cancelScan posts its own.
                if (instanceId == instanceCounter && !stopped) {
                    EventBus.getDefault().post(new CountBox(5));
                }
            }

        }
    }

    private final class CacheScanTask implements Runnable {
        @Override
        public final void run() {
            // Cache thread: applies installed-package rules, then posts CountBox(2).
            scanCacheRules();

            postCacheScanDone();
        }
    }

    private final class ResidualScanTask implements Runnable {
        @Override
        public final void run() {

            // Residual thread order: uninstall leftovers, package cache folders, then root-level
            // empty folders, logs and temp files, then CountBox(3). A JSON failure in the first
            // step is caught so the later steps still run.
            try {
                scanUninstallResiduals(JunkScanner.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JunkScanner.this.scanPackageCacheFolders();

            try {
                // 扫描根目录下的空文件夹、日志和临时文件
                residualDirs = new HashSet();
                logFiles = new HashSet();
                tempFiles = new HashSet();
                // scanResidualRoots clears these sets, so they must be created just before it.
                scanResidualRoots();
            } catch (Exception e) {
                e.printStackTrace();
            }
            postResidualScanDone(JunkScanner.this);

        }
    }
}
