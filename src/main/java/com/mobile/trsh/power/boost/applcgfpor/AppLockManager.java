/*
 * Turns the app lock on and off through one shared instance. Each call first records the enabled
 * flag in preferences, then starts or stops EcAppLockService only if a scan of running services
 * shows the change is needed. Using this pair of calls keeps the saved flag and the service's
 * running state in step.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;

import com.mobile.trsh.power.boost.common.util.AppHelper;

import java.util.List;

public class AppLockManager {

    private static AppLockManager instance;

    private AppLockManager() {
    }

    /**
     * Creates the single instance on first use; the method is synchronized, so concurrent first
     * calls still get the same object.
     */
    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager();
                }
            }
        }

        return instance;
    }

    /**
     * Reports whether a service with exactly this class name is among the first 100 running
     * services the system returns; a service beyond that list reads as not running.
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        boolean hasRunning = false;

        ActivityManager activityManager = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> serviceList = activityManager.getRunningServices(100);

        for (RunningServiceInfo serviceInfo : serviceList) {
            if (serviceName.equals(serviceInfo.service.getClassName())) {
                hasRunning = true;
                break;
            }
        }

        return hasRunning;
    }

    public void startLock(Context context) {

        AppHelper.saveBooleanPref(context, AppLockKeys.lockEnabledKey, true);

        // Starting only when the service is absent avoids sending a second start command to a
        // service that is already running.
        if (!isServiceRunning(context, EcAppLockService.class.getName())) {
            Intent serviceIntent = new Intent(context, EcAppLockService.class);
            context.startService(serviceIntent);
        }
    }

    public void stopLock(Context context) {

        AppHelper.saveBooleanPref(context, AppLockKeys.lockEnabledKey, false);

        if (isServiceRunning(context, EcAppLockService.class.getName())) {
            Intent serviceIntent = new Intent(context, EcAppLockService.class);
            context.stopService(serviceIntent);
        }
    }
}
