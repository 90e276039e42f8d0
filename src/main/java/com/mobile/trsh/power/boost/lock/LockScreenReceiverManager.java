/*
 * Listens for screen on, screen off, charger connected and user-present broadcasts through one
 * receiver registered on the owning service. A user-present broadcast starts EcUnLockCleanActivity
 * when the unlock switch is on. Every other action shows LockScreenWindow when the boost-charge
 * switch is on and the window is not already up. getInstance builds the single instance and
 * registers the receiver; release unregisters it and clears the instance, so the next getInstance
 * registers a fresh one.
 */
package com.mobile.trsh.power.boost.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mobile.trsh.power.boost.main.FeatureSwitches;

/**
 * Owned by EcBoostService: on screen on/off and charger connected it shows the charging lock screen
 * (LockScreenWindow, feature on); on unlock it starts the unlock clean (EcUnLockCleanActivity, feature on).
 */
public class LockScreenReceiverManager {
	/**
	 * Holds at most one registered manager at a time; release sets it back to null.
	 */
	private static LockScreenReceiverManager instance;
	private final Service service;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				if (FeatureSwitches.isUnlockEnabled(service)) {
					Intent clean = new Intent(service, EcUnLockCleanActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
					// service context rather than from an activity.
					clean.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(clean);
				}
			} else if (FeatureSwitches.isBoostChargeEnabled(service) && !LockScreenWindow.isShowing) {
				// Reached for SCREEN_ON, SCREEN_OFF and POWER_CONNECTED alike; the isShowing check
				// keeps repeated broadcasts from showing the window twice.
				LockScreenWindow.show(service);
			}
		}
	};

	private LockScreenReceiverManager(Service service) {
		this.service = service;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		service.registerReceiver(receiver, filter);
	}

	public static LockScreenReceiverManager getInstance(Service service) {
		// The service argument is used only on first creation; later calls return the instance
		// bound to the first service until release.
		if (instance == null) {
			instance = new LockScreenReceiverManager(service);
		}
		return instance;
	}

	public void release() {
		service.unregisterReceiver(receiver);
		instance = null;
	}
}
