/*
 * Looks up an installed application by process name in a snapshot of the installed-app list, taken
 * once in the constructor, so apps installed or removed afterwards are not reflected.
 */
package com.mobile.trsh.power.boost.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstalledAppFinder {
	
	private List<ApplicationInfo> installedApps;

    public InstalledAppFinder(Context context) {
    	PackageManager packageManager = context.getPackageManager();
    	installedApps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }
    
    /**
     * Linear scan that returns the first app whose processName matches exactly; returns null for a
     * null name or when nothing matches.
     */
    public ApplicationInfo findByProcessName(String processName){
        if(processName != null){
            for(ApplicationInfo app : installedApps){
                if(processName.equals(app.processName)){
                    return app;
                }
            }
            return null;
        }
        return null;
    }
}
