package com.mobile.trsh.power.boost.memory.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.data.ConfigWrapper;
import com.mobile.trsh.power.boost.common.data.CountBox;
import com.mobile.trsh.power.boost.common.data.IntBox;
import com.mobile.trsh.power.boost.common.data.IntPair;
import com.mobile.trsh.power.boost.common.data.ItemGroup;
import com.mobile.trsh.power.boost.common.data.Sentinel;
import com.mobile.trsh.power.boost.common.util.CleanerConfig;
import com.mobile.trsh.power.boost.common.util.ProcessMemoryUtil;
import com.mobile.trsh.power.boost.common.util.SystemInfoCollector;
import com.mobile.trsh.power.boost.common.util.SystemPackageUtil;
import com.mobile.trsh.power.boost.fsdri.cache.WhiteListManager;
import com.mobile.power.boost.junk.model.CleanCallback;
import com.mobile.power.boost.junk.model.JunkRecord;
import com.mobile.power.boost.junk.model.ScanListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskKiller {

    private static ActivityManager activityManager;
    private static TaskKiller instance = null;
    private List runningProcesses;
    private List runningServices;
    private PackageManager packageManager;
    private long lastCleanTime;
    private Set<String> whitelist = new HashSet<String>();
    private Set<String> protectedPackages = new HashSet<String>();
    private Set fixedWhitelist;
    private Set systemWhitelist = new HashSet<String>();
    private Set inputMethods = new HashSet<String>();
    private Set<String> cleanedLabels = new HashSet<String>();
    private Set<String> cleanedPids = new HashSet<String>();
    private HashMap lastKillTimes = new HashMap<String, Double>();
    private EcSecurityLocalService service;
    private volatile boolean cleaning = false;
    private ArrayList<TaskInfo> processList = new ArrayList<TaskInfo>();
    private int totalCount = 0;
    private int progress = 0;
    private ArrayList<TaskInfo> serviceList = new ArrayList<TaskInfo>();

    private TaskKiller(EcSecurityLocalService service) {
        this.service = service;
        activityManager = (ActivityManager) service.getSystemService(StringDecryptor.decode(""));
        fixedWhitelist = SystemPackageUtil.getSecondaryWhitelist();
        whitelist = SystemPackageUtil.getDefaultWhiteList();
        String launcher = TaskKiller.getLauncherPackage(service);
        if (launcher != null)
            whitelist.add(launcher);
        inputMethods = SystemPackageUtil.getInputMethodPackages(service);
    }

    /**
     * 杀死指定进程,如果该进程中有服务,会把该进程中所有的服务杀死
     *
     * @param pid
     */
    private void killByPid(final int pid) {
        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService("");
        }
        String name = null;
        // 杀死进程
        for (int i = 0; i < processList.size(); i++) {
            if (processList.get(i).getPid() == pid) {
                String packageName = processList.get(i).getPackageName();
                if (packageName == null || packageName.length() == 0) {
                    continue;
                }
                try {
                    Method method = activityManager.getClass().getDeclaredMethod(
                            StringDecryptor.decode(""), String.class);
                    method.setAccessible(true);
                    method.invoke(activityManager, packageName);
                } catch (Exception e) {
                }

                try {
                    activityManager.restartPackage(packageName);
                    killProcessByName(packageName);
                    activityManager.killBackgroundProcesses(packageName);
                    name = processList.get(i).getLabel();
                } catch (Exception e) {
                }
                android.os.Process.killProcess(pid);
                break;
            }
        }

        if (name != null && !name.isEmpty()) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (!serviceList.get(i).getLabel().equals(name)) {
                    continue;
                }
                String packageName = serviceList.get(i).getPackageName();
                if (packageName == null || packageName.length() == 0) {
                    continue;
                }

                try {
                    Method method = activityManager.getClass().getDeclaredMethod(
                            StringDecryptor.decode(""), String.class);
                    method.setAccessible(true);
                    method.invoke(activityManager, packageName);
                } catch (Exception e) {
                }
                try {
                    recordKillTime(packageName);
                    activityManager.restartPackage(packageName);
                    killProcessByName(packageName);
                    activityManager.killBackgroundProcesses(packageName);
                } catch (Exception e) {
                }
            }
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).getPid() == pid) {
                name = serviceList.get(i).getPackageName();
                if (name == null || name.length() == 0) {
                    continue;
                }

                try {
                    Method method = activityManager.getClass().getDeclaredMethod(
                            StringDecryptor.decode(""), String.class);
                    method.setAccessible(true);
                    method.invoke(activityManager, name);
                } catch (Exception e) {
                }
                try {
                    recordKillTime(name);
                    activityManager.restartPackage(name);
                    killProcessByName(name);
                    activityManager.killBackgroundProcesses(name);
                } catch (Exception e) {
                }
            }
        }
    }

    private void handleCleanEvent(ItemGroup event) {
        boolean expanded = event.getExpanded();
        try {
            if (!expanded) {
                switch (event.getType()) {
                    case 0:
                        this.killByPid(event.getTotal());
                        break;
                    case 1:
                        for (ProcessInfoBean entry : (ArrayList<ProcessInfoBean>) (ArrayList) event.getItems()) {
                            Thread.sleep(5L);
                            killPackage(entry.summary);
                        }
                        break;
                    case 2:
                        String packageName = event.getTitle();
                        killPackage(packageName);
                        break;
                    case 3:
                        ArrayList<String> names = new ArrayList<String>(event.getNames());
                        for (String name : names) {
                            Thread.sleep(5L);
                            killPackage(name);
                        }
                        break;
                    case 10:
                        killByPid(event.getTotal());
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }

    }

    private void killPackage(String pkg) {
        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(StringDecryptor.decode(""));
        }
        try {
            activityManager.restartPackage(pkg);

            Method method = activityManager.getClass().getDeclaredMethod(
                    StringDecryptor.decode(""), String.class);
            method.setAccessible(true);
            method.invoke(activityManager, pkg);
        } catch (Exception e) {
        }

        killProcessByName(pkg);
        activityManager.killBackgroundProcesses(pkg);
    }

    public static List getRunningServices(Context ctx) {
        if (activityManager == null) {
            activityManager = (ActivityManager) ctx.getSystemService(StringDecryptor.decode(""));
        }
        return activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    public static TaskKiller getInstance(EcSecurityLocalService service) {
        TaskKiller taskKiller;
        if (instance != null) {
            taskKiller = instance;
        } else {
            instance = new TaskKiller(service);
            taskKiller = instance;
        }
        return taskKiller;
    }

    public static String getLauncherPackage(Context context) {
        if (context == null)
            return null;

        Intent intent = new Intent(StringDecryptor.decode(""));
        intent.addCategory(StringDecryptor.decode(""));
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);

        if (resolveInfo == null || resolveInfo.activityInfo == null
                || resolveInfo.activityInfo.packageName.equals(StringDecryptor.decode(""))) {
            return null;
        } else {
            return resolveInfo.activityInfo.packageName;
        }
    }

    public static Set<String> getProtectedPackages(Context context) {
        return new HashSet<String>(WhiteListManager.getInstance(context).getWhiteList());
    }

    public static Set<String> getDefaultWhitelist(Context context) {
        HashSet<String> whitelist = new HashSet<String>();
        whitelist.addAll(SystemPackageUtil.getDefaultWhiteList());
        whitelist.addAll(SystemPackageUtil.getSecondaryWhitelist());
        whitelist.addAll(CleanerConfig.getDefaultPaths());
        String launcher = TaskKiller.getLauncherPackage(context);
        if (launcher != null) {
            whitelist.add(launcher);
        }
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(StringDecryptor.decode(""));
        List imes = imeManager.getInputMethodList();
        if (imes != null) {
            for (int i = 0; i < imes.size(); i++) {
                whitelist.add(((InputMethodInfo) imes.get(i)).getPackageName());
            }
        }
        return whitelist;
    }

    public void notifyStart() {
        EventBus.getDefault().post(new CountBox(1));
    }

    public void killProcessByName(final String name) {
        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(StringDecryptor.decode(""));
        }
        List processes = activityManager.getRunningAppProcesses();
        Iterator i = processes.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) i.next();
            if (process.processName.equals(name)) {
                android.os.Process.sendSignal(process.pid, android.os.Process.SIGNAL_KILL);
                break;
            }
        }
    }

    public List getRunningApps(Context context) {
        if (activityManager == null)
            activityManager = (ActivityManager) context.getSystemService(StringDecryptor.decode(""));
        return activityManager.getRunningAppProcesses();
    }

    public void scanProcesses(Set<String> skippedAppPackages, Set<String> whitelist) {
        cleanedPids.clear();
        processList.clear();
        runningProcesses = getRunningApps(service);
        progress = 0;
        totalCount = runningProcesses.size();

        EventBus.getDefault().post(new IntPair(progress, totalCount));
        if (!cleanedLabels.isEmpty()) {
            cleanedLabels.clear();
        }
        packageManager = service.getPackageManager();

        for (int i = 0; i < runningProcesses.size() && cleaning; i++) {
            progress += 1;

            EventBus.getDefault().post(new IntPair(progress, totalCount));
            int pid = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).pid;
            ApplicationInfo appInfo;
            String processName;
            try {
                appInfo = packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName, 0);
                TaskInfo runningApp = new TaskInfo();
                processName = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName;
                if (whitelist.contains(processName) && !this.protectedPackages.contains(processName))
                    continue;

                runningApp.setPackageName(processName);
                long memory = ProcessMemoryUtil.getProcessPss(service, pid);

                if (memory >= 1024) {
                    String label = appInfo.loadLabel(packageManager).toString();
                    runningApp.setLabel(label);
                    runningApp.setPid(pid);
                    runningApp.setMemory(memory);
                    if (inputMethods.contains(processName)) {
                        runningApp.setChecked(true);
                    } else {
                        runningApp.setChecked(false);
                    }

                    if (skippedAppPackages.contains(processName) && !protectedPackages.contains(processName)) {
                        runningApp.setSelected(true);
                    }
                    cleanedLabels.add(label);

                    if (System.currentTimeMillis() - this.lastCleanTime < 25000L) {
                        double lastCleanTime;
                        try {
                            lastCleanTime = (Double) this.lastKillTimes.get(processName);
                        } catch (Exception localException) {
                            lastCleanTime = 0.0D;
                        }
                        if (System.currentTimeMillis() - lastCleanTime < 20000.0D) {
                        }
                    }
                    this.cleanedPids.add(String.valueOf(pid));

                    EventBus.getDefault().post(new ConfigWrapper(runningApp));
                    EventBus.getDefault().post(new IntPair(progress, totalCount));

                    processList.add(runningApp);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    public void scanServices(Set<String> skippedAppPackages, Set<String> whitelist) {
        serviceList.clear();
        runningServices = getRunningServices(service);

        for (Iterator iterator = runningServices.iterator(); iterator.hasNext() && cleaning; ) {
            ActivityManager.RunningServiceInfo rs = (ActivityManager.RunningServiceInfo) iterator.next();
            int pid = rs.pid;
            String name = rs.service.getPackageName();
            if (name == null || name.length() == 0
                    || (whitelist.contains(name)
                    && !protectedPackages.contains(name)))
                continue;
            if (packageManager == null)
                packageManager = service.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = packageManager.getApplicationInfo(name, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }

            TaskInfo taskInfo = new TaskInfo();
            String label = "";
            try {
                label = appInfo.loadLabel(packageManager).toString();
            } catch (Exception localException) {
            }
            taskInfo.setPid(pid);
            taskInfo.setLabel(label);
            taskInfo.setPackageName(name);
            if ((!this.cleanedLabels.contains(label))
                    || (!this.cleanedPids.contains(String
                    .valueOf(pid)))) {
                long memory = ProcessMemoryUtil.getProcessPss(this.service, pid);
                if (memory >= 1024) {
                    taskInfo.setMemory(memory);

                    this.cleanedPids.add(String.valueOf(pid));
                    if (inputMethods.contains(name)) {
                        taskInfo.setChecked(true);
                    } else {
                        taskInfo.setChecked(false);
                    }
                    if ((skippedAppPackages.contains(name))
                            && (!this.protectedPackages
                            .contains(name))) {
                        taskInfo.setSelected(true);
                    }
                    this.cleanedLabels.add(label);
                    processList.add(taskInfo);
                    if (System.currentTimeMillis()
                            - this.lastCleanTime < 25000L) {
                        double lastCleanTime = 0.0D;
                        try {
                            lastCleanTime = ((Double) this.lastKillTimes
                                    .get(name)).doubleValue();
                        } catch (Exception localException1) {
                        }
                        if (System.currentTimeMillis() - lastCleanTime < 20000.0D) {
                        }
                    }

                    EventBus.getDefault().post(new ConfigWrapper(taskInfo));
                }
            } else {
                this.serviceList.add(taskInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Sentinel event) {
        if (cleaning)
            cleaning = false;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ItemGroup event) {
        SystemClock.sleep(1500L);

        if (event.getType() != 3) {
            long time = System.currentTimeMillis();
            SystemInfoCollector tracker = new SystemInfoCollector(service);
            String home = tracker.getHomePackage();
            try {
                handleCleanEvent(event);
                String foreground = tracker.getForegroundPackage();
                if (!foreground.equals(home)) {
                    foreground.equals(StringDecryptor.decode(""));
                }
                SystemClock.sleep(50L);
            } catch (Exception e) {
            }
        } else {
            handleCleanEvent(event);
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanListener startEvent) {
        EventBus.getDefault().post(new CleanCallback());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkRecord scanEvent) {
        boolean start;
        synchronized (this) {
            start = !cleaning;
            cleaning = true;
        }
        if (start) {
            Set protectedPackages = getProtectedPackages(service);
            Set whitelist = getDefaultWhitelist(service);
            this.protectedPackages.clear();
            this.protectedPackages = service.getScannedPackages();
            scanProcesses(protectedPackages, whitelist);
            scanServices(protectedPackages, whitelist);
            notifyStart();

            EventBus.getDefault().post(new IntBox(2));
            cleaning = false;
        }
    }

    public void recordKillTime(String processName) {
        if (this.lastKillTimes.containsKey(processName)) {
            this.lastKillTimes.remove(processName);
        }
        this.lastKillTimes.put(processName, Double.valueOf(System.currentTimeMillis()));
        lastCleanTime = System.currentTimeMillis();
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        this.instance = null;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
