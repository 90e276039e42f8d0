/*
 * Reports the lock screen as active exactly when FloatPermissionManager says the app may draw over
 * other apps; it keeps no state of its own.
 */
package com.mobile.trsh.power.boost.lock.state;

import android.content.Context;

import com.mobile.trsh.power.boost.lock.permission.FloatPermissionManager;

/**
 * Tells whether the charging lock screen can act: its window may be drawn over other apps.
 */
public class LockStateManager {
	private static final LockStateManager instance = new LockStateManager();

	public static LockStateManager getInstance() {
		return instance;
	}

	public boolean isLockActive(Context context) {
		return FloatPermissionManager.getInstance().hasPermission(context);
	}
}
