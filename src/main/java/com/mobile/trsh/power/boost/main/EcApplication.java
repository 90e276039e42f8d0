/*
 * Holds process-wide state in the Application object and its static fields, so screens and
 * services can reach it without passing references around. onCreate stores the instance and
 * application context, initializes the key state, location helper and SDKs, and starts
 * EcBoostService last. Scan sets, the junk list, timestamps and flags are plain fields behind
 * getters and setters. The two scan sets are handed out by reference, so callers change the shared
 * state directly. Preferences come from the private global_settings file.
 */
package com.mobile.trsh.power.boost.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.mobile.trsh.power.boost.adtfs.external.config.SdkInitializer;
import com.mobile.trsh.power.boost.common.EcBoostService;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.util.ByteKeyState;
import com.mobile.trsh.power.boost.common.util.LocationHelper;
import com.mobile.trsh.power.boost.lock.LockScreenWindow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application: keeps the process-wide state that the screens and services share.
 */
public class EcApplication extends Application {

    /**
     * Set first thing in onCreate, so everything onCreate goes on to call can already use
     * getInstance and getContext.
     */
    public static EcApplication instance;
    public static Context context;

    /** Who started EcBoostService: 1 the app, 2 a broadcast, 3 boot. */
    public static int serviceFlag = 1;
    public static int estimatedBatteryLevel;
    /** Battery level last shown. */
    public static int lastBatteryLevel;
    public static List<ProcessInfoBean> boostApkList;
    /** Key in the global settings of the installed apps list kept for the residual scan. */
    public static final String UNINSTALL_RESIDUAL_CACHE = "uninstall_residual_cache";

    private static final String GLOBAL_SETTINGS = "global_settings";

    private String screenName;
    /**
     * Handed out by reference from getLastScanPathList, so a caller's changes are seen by every
     * other holder.
     */
    private final Set<String> lastScanPathList = new HashSet<String>();
    private final HashSet<String> observerApkList = new HashSet<String>();
    private boolean dbLoadingFinished;
    private List junks;
    private long lastScanTime;
    private boolean serviceRunning;
    private long fakeDataPbClean;
    private long fakeDataJcClean;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Runs after the static fields are set and before startService, so EcBoostService is
        // started last.
        ByteKeyState.initKey();
        LocationHelper.init(context);
        SdkInitializer.initialize(this);
        startService(new Intent(this, EcBoostService.class));
    }

    public static EcApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** Closes the lock-screen window if it is showing. */
    public static void closeFloatWindow() {
        LockScreenWindow.close();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public SharedPreferences getGlobalSettingPreference() {
        // MODE_PRIVATE restricts the file to this app; each call opens the same global_settings
        // preferences.
        return getSharedPreferences(GLOBAL_SETTINGS, MODE_PRIVATE);
    }

    /** Installed apps by package name. */
    public Map<String, PackageInfo> getInstallAppMap() {
        // Builds a new map on every call from a fresh package-manager query; with flags 0 each
        // PackageInfo carries only the basic fields.
        Map<String, PackageInfo> map = new HashMap<String, PackageInfo>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            map.put(info.packageName, info);
        }
        return map;
    }

    public Set<String> getLastScanPathList() {
        return lastScanPathList;
    }

    public HashSet<String> getObserverApkList() {
        return observerApkList;
    }

    public void setDBLoadingFinished(boolean finished) {
        dbLoadingFinished = finished;
    }

    public void setJunks(List junks) {
        this.junks = junks;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    /** When this app was first installed. */
    public long getAppInstallTime() {
        try {
            // firstInstallTime is in milliseconds since the epoch; any failure of the lookup
            // returns 0 instead.
            return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setServiceRunning(boolean running) {
        serviceRunning = running;
    }

    public void setFake_data_pb_clean(long size) {
        fakeDataPbClean = size;
    }

    public void setFake_data_jc_clean(long size) {
        fakeDataJcClean = size;
    }
}
