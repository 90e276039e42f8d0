/*
 * Kills the background processes of other non-system apps each time the service gets a start
 * command. Above Lollipop it uses killBackgroundApps, which lists processes with the
 * AndroidProcesses library. Otherwise it walks ActivityManager's running processes and acts only
 * on those less important than foreground, using both the public kill call and a hidden method. In
 * both paths this app's own package and system apps are skipped.
 */
package com.mobile.trsh.power.boost.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.mobile.trsh.power.boost.main.EcApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class EcClearMemoryService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null)
			Log.i(StringDecryptor
					.decode(""), StringDecryptor
					.decode("")
					+ Math.random());
		// Greater than LOLLIPOP means API 22 and up.
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
			killBackgroundApps();
		}else{
			
		
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> running = activityManager
				.getRunningAppProcesses();
		PackageManager pm = EcApplication.getContext().getPackageManager();
		if (running != null) {
			for (int i = 0; i < running.size(); i++) {
				RunningAppProcessInfo appProcessInfo = running.get(i);
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo(
							appProcessInfo.processName.split(":")[0], 0);
					if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						continue;
					} else if (EcApplication.getContext().getPackageName()
							.equals(appInfo.packageName)) {
						continue;
					}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				// Larger importance values mean less important, so only processes below foreground
				// are killed.
				if (appProcessInfo.importance > RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String packageName : appProcessInfo.pkgList) {
						activityManager.killBackgroundProcesses(packageName);
						// invokes a hidden ActivityManager method by reflection
						Method declaredMethod;
						try {
							declaredMethod = activityManager
									.getClass()
									.getDeclaredMethod(
											StringDecryptor
													.decode(""),
											String.class);
							declaredMethod.setAccessible(true);
							declaredMethod.invoke(activityManager,
									packageName);
						} catch (NoSuchMethodException
								| IllegalAccessException
								| IllegalArgumentException
								| InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Static and based on the application context, so it can run without a service instance.
	 */
	public static void killBackgroundApps() {
        ActivityManager am = (ActivityManager) EcApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        InstalledAppFinder appFinder = new InstalledAppFinder(EcApplication.getContext());
        List<AndroidAppProcess> runningProcess = AndroidProcesses.getRunningAppProcesses();
        // Returns early when no processes are reported.
        if(runningProcess.isEmpty() || runningProcess.size()==0){
            return;
        }
        for (AndroidAppProcess process : runningProcess) {
            // Processes that map to no installed app are skipped.
            ApplicationInfo aInfo = appFinder.findByProcessName(process.name);
            if(null == aInfo){
                continue;
            }
            if(EcApplication.getContext().getPackageName().equals(aInfo.packageName)){
                continue;
            }
            // System apps are never killed; each remaining package is passed to
            // killBackgroundProcesses.
            if((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0){
                continue;
            }
                am.killBackgroundProcesses(aInfo.packageName);
        }
    }


}
