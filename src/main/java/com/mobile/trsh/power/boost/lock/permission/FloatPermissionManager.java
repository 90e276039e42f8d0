/*
 * Checks, and asks the user for, the permission to draw windows over other apps, through one
 * shared instance.
 */
package com.mobile.trsh.power.boost.lock.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks that the app may draw the lock screen window over other apps, and asks the user for it when not.
 */
public class FloatPermissionManager {
	private static final FloatPermissionManager instance = new FloatPermissionManager();

	public static FloatPermissionManager getInstance() {
		return instance;
	}

	public boolean hasPermission(Context context) {
		// Before API 23 this permission is granted at install, so only newer releases query
		// Settings.canDrawOverlays.
		return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
	}

	public void checkPermission(Activity activity) {
		if (!hasPermission(activity)) {
			// Opens the system overlay-permission screen for this package; the result is not
			// awaited, so callers must call hasPermission again afterwards.
			activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + activity.getPackageName())));
		}
	}
}
