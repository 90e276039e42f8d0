/*
 * Runs as a long-lived background service that sets up the notification and lock-screen helpers.
 * On creation it reports a start event tagged with EcApplication.serviceFlag, and depending on
 * settings it starts the ad-cache and weather services. It registers on the default EventBus in
 * onCreate and unregisters in onDestroy, so ToggleState events switch the notification only while
 * the service lives. Each start command, when the notification toggle feature is on, turns the
 * notification off and on again after one second. onBind returns null, so the service cannot be
 * bound.
 */
package com.mobile.trsh.power.boost.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.adtfs.internal.weather.EcWeatherService;
import com.mobile.trsh.power.boost.common.data.ToggleState;
import com.mobile.trsh.power.boost.lock.LockScreenReceiverManager;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.FeatureSwitches;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EcBoostService extends Service {
	private static final String tag = EcBoostService.class.getSimpleName();
	private LockScreenReceiverManager lockScreenManager;
	private BoostNotifier notifier;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		LocationInfoBean info = new LocationInfoBean(EcBoostService.this);
		HashMap<String, String> params = new HashMap();
		params.put(StringDecryptor.decode(""), info.getLocation());
		params.put(StringDecryptor.decode(""),
				EcApplication.serviceFlag + "");
		MobclickAgent.onEvent(EcBoostService.this,
				EventNames.serviceStartEvent, params);

		// Both helpers are fetched as shared instances and kept so onDestroy can release and
		// unregister them.
		lockScreenManager = LockScreenReceiverManager.getInstance(this);
		notifier = BoostNotifier.getInstance(this);
		Log.e(tag, StringDecryptor.decode(""));

		startForegroundCompat();
		// EventBus throws if the same subscriber registers twice, so registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Flags 2 and 3 are set by EcBootReceiver before it starts this service; only those starts
		// open an analytics session here.
		switch (EcApplication.serviceFlag) {

		case 2:
		case 3:
			MobclickAgent.onResume(EcBoostService.this);
			break;
		}

		// The ad-cache service starts only when its state setting is exactly 1.
		if (ShortcutSettings.getAdServiceState(this) == 1) {
			startService(new Intent(this, AdCacheService.class));
		}

		if (ShortcutSettings.isWeatherEnabled(this)) {
			startService(new Intent(this, EcWeatherService.class));
		}
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		if (intent != null) {
			Log.i(StringDecryptor.decode(""),
					StringDecryptor.decode("") + Math.random());
		}

		if (FeatureSwitches.isNotificationToggleEnabled(EcBoostService.this)) {
			// The Handler binds to the main looper, since onStartCommand runs on the main thread;
			// turning the notification off and on rebuilds it.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					setNotificationEnabled(false);
					setNotificationEnabled(true);
				}
			}, 1000);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public void setNotificationEnabled(boolean enabled) {
		notifier.setEnabled(enabled);
	}

	/**
	 * ASYNC delivery runs on a background thread; exceptions from the notifier are caught so they
	 * do not escape to EventBus.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(final ToggleState state) {
		try {
			notifier.setEnabled(state.getEnabled());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startForegroundCompat() {
		try {
			// Foreground promotion is attempted only below API 18, and any failure is swallowed.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startForeground(9527518, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Teardown undoes onCreate: leave foreground, release the helpers, unregister from
		// EventBus, then call super last.
		stopForeground(true);

		if (lockScreenManager != null) {
			lockScreenManager.release();
		}

		if (notifier != null) {
			notifier.unregister();
		}

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		Log.e(tag, StringDecryptor.decode(""));
		super.onDestroy();
	}
}
