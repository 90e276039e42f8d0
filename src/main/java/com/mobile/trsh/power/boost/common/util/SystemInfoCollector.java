/*
 * Gathers device state: storage roots, the foreground and home packages, installed app labels, and
 * whether a package has running processes or services. An instance holds the Context and
 * PackageManager given at construction, and each query asks system services afresh, storing only
 * the ActivityManager in a field. Most lookups catch every exception and return "", an empty list
 * or an empty map, so a failure looks like nothing found. formatSize is static and turns byte
 * counts into short strings with a unit for display.
 */
package com.mobile.trsh.power.boost.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemInfoCollector {
    public long totalSize = 0;
    public long freeSize = 0;
    public long availableSize = 0;
    public long cacheSize = 0;
    long dataSize = 0;
    long systemSize = 0;
    long appSize = 0;
    long mediaSize = 0;
    long otherSize = 0;
    long reservedSize = 0;
    long imageSize = 0;
    long videoSize = 0;
    Context context;
    PackageManager packageManager;
    private ActivityManager activityManager;
    List runningPackages = new ArrayList();
    List installedPackages = new ArrayList();
    private int sampleCount = 0;
    private double gigabyteScale = 1.073741824;

    /**
     * The Context is kept for every later query, so it must stay usable for as long as the
     * collector is.
     */
    public SystemInfoCollector(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    /**
     * 格式化为kb、mb或gb字符串
     *
     * @param context
     * @param size    文件大小
     * @return
     */
    public static String formatSize(Context context, long size) {
        // Each step divides by 1024 only when the value exceeds 900, so the unit changes before
        // the number reaches four digits. Example: 1,000,000 bytes becomes 976.6 in KB, then 0.95
        // in MB, which falls into the num < 1 format branch.
        float num = size;
        int resId = R.string.b;

        // A null Context gives "" because the unit suffix needs getString.
        if (context == null) {
            return "";
        }

        if (num > 900) {
            resId = R.string.kb;
            num = num / 1024;
        }
        if (num > 900) {
            resId = R.string.mb;
            num = num / 1024;
        }
        if (num > 900) {
            resId = R.string.gb;
            num = num / 1024;
        }
        String result;
        // Values below 1, below 10 and all larger values each get their own format string from
        // StringDecryptor.
        if (num < 1)
            result = String.format(StringDecryptor.decode(""), num);
        else if (num < 10) {
            result = String.format(StringDecryptor.decode(""), num);
        } else {
            result = String.format(StringDecryptor.decode(""), num);
        }
        // The unit text comes from string resources, so it follows the app's localisation.
        return result + context.getString(resId);
    }

    /**
     * 是否存在写权限
     */
    public final boolean isDirWritable(String rootPath) {
        try {
            File root = new File(rootPath);
            // Creates and deletes a probe file in the directory, and only an exception counts as
            // failure, such as a missing directory or denied access; a false return from
            // createNewFile or delete is ignored.
            File test = new File(root, StringDecryptor.decode(""));
            if (!test.exists())
                test.createNewFile();
            test.delete();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 找到第一个包含在source中的项，并截去source开头同样长度的字符
     */
    public final String stripFirstMatchingPrefix(List<String> items, String source) {
        try {
            // The match test finds item anywhere in source, but the cut always removes
            // item.length() characters from the start. Example: items ["/storage/emulated/0"] with
            // source "/storage/emulated/0/DCIM" gives "/DCIM". Only the first matching item in
            // list order applies, and a null list or source is caught and returned as given.
            for (String item : items) {
                if (source.indexOf(item) != -1) {
                    source = source.substring(item.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * foreground app package
     */
    public final String getForegroundPackage() {
        String packageName = "";
        try {
            // Above API 20 the first process with foreground importance wins, and its process name
            // is returned; that name equals the package name only for processes running under the
            // default name.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecryptor.decode(""));
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        packageName = info.processName;
                        break;
                    }
                }
            } else {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecryptor.decode(""));
                // Older releases read the top activity of the most recent task; an empty list or a
                // null service is absorbed by the catch and yields "".
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                ActivityManager.RunningTaskInfo info = tasks.get(0);
                ComponentName top = info.topActivity;
                packageName = top.getPackageName();
            }
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Home app package
     */
    public final String getHomePackage() {
        String homePackage = "";
        try {
            final Intent intent = new Intent(StringDecryptor.decode(""));
            intent.addCategory(StringDecryptor.decode(""));
            // MATCH_DEFAULT_ONLY limits the match to activities accepting the default category; a
            // null result throws inside the try and leaves "".
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            homePackage = resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
        }
        return homePackage;
    }

    /**
     * 已安装应用的包名到小写label的映射
     */
    public final Map getInstalledAppLabels() {
        Map<String, String> appLabels = new HashMap<String, String>();

        try {
            final PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks for basic package data only, and each entry is caught on its own so one
            // bad package does not stop the rest.
            List<PackageInfo> packs = packageManager.getInstalledPackages(0);
            for (PackageInfo pi : packs) {
                try {
                    String title = String.valueOf(pi.applicationInfo.loadLabel(packageManager));
                    // Labels are stored lowercased so they compare without regard to case; an
                    // empty label is stored unchanged.
                    if (!TextUtils.isEmpty(title))
                        title = title.toLowerCase();
                    appLabels.put(pi.packageName, title);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appLabels;
    }

    /**
     * 非空的存储根目录列表
     */
    public final List<String> getStoragePaths() {
        List<String> rootDir = new ArrayList();

        try {
            // From API 12 on, every volume object from StorageVolumeLister is turned into a path
            // string, and five decoded paths are skipped.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                StorageVolumeLister volumeLister = new StorageVolumeLister(context);
                Object[] result = volumeLister.getVolumes();
                for (Object item : result) {
                    String path = VolumePathResolver.invokeStringGetter(item);
                    if (!path.equals(StringDecryptor.decode("")) && !path.equals(StringDecryptor.decode("")) && !path.equals(StringDecryptor.decode("")) && !path.equals(StringDecryptor.decode("")) && !path.equals(StringDecryptor.decode(""))) {
                        File dir = new File(path);
                        // Only directories that list at least one entry are kept, since listFiles
                        // returns null for missing or unreadable paths; on KitKat and later a
                        // successful write probe is also required.
                        if (dir.listFiles() != null && dir.listFiles().length > 0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                rootDir.add(path);
                            } else {
                                if (isDirWritable(path)) {
                                    rootDir.add(path);
                                }
                            }
                        }
                    }
                }
            } else {
                // Before API 12 only the primary external storage is considered, and only when its
                // state equals a decoded value.
                if (Environment.getExternalStorageState().equals(StringDecryptor.decode(""))) {
                    File file = Environment.getExternalStorageDirectory();
                    if (file.listFiles() != null && file.listFiles().length > 0)
                        rootDir.add(file.getPath());
                }
            }
        } catch (Exception | OutOfMemoryError exception) {
        }

        // If the earlier step found nothing or failed, including with an OutOfMemoryError, the
        // primary external storage is tried once more with the same non-empty check.
        try {
            if (rootDir.size() == 0) {
                File file = Environment.getExternalStorageDirectory();
                if (file.listFiles() != null && file.listFiles().length > 0)
                    rootDir.add(file.getPath());
            }
        } catch (Exception | OutOfMemoryError exception) {
        }

        return rootDir;
    }

    /**
     * 包是否运行
     */
    public final boolean isProcessRunning(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        // Unlike the lookups above, nothing here catches exceptions, so failures from the system
        // service reach the caller.
        activityManager = (ActivityManager) context.getSystemService(StringDecryptor.decode(""));
        List<ActivityManager.RunningAppProcessInfo> procList;
        procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo app : procList) {
            final String[] pkgnameList = app.pkgList;
            if (pkgnameList != null) {
                // A package counts as running when it appears in any process's pkgList, so a
                // package loaded into another app's process is found too.
                for (final String pkg : pkgnameList) {
                    if (!TextUtils.isEmpty(pkg)) {
                        if (pkg.equals(packageName))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 服务是否运行
     */
    public final boolean isServiceRunning(final String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        activityManager = (ActivityManager) context.getSystemService(StringDecryptor.decode(""));
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            final String pkg = serviceInfo.service.getPackageName();
            if (pkg != null) {
                String name = pkg;
                // Names containing the decoded separator keep only the text before its first
                // occurrence before the exact comparison; split reads its argument as a regular
                // expression, so the decoded value acts as a pattern.
                if (name.contains(StringDecryptor.decode(""))) {
                    name = name.split(StringDecryptor.decode(""))[0];
                }

                if (!TextUtils.isEmpty(name)) {
                    if (name.equals(packageName))
                        return true;
                }
            }
        }
        return false;
    }
}
