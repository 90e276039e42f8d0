package com.mobile.trsh.power.boost.applcgfpor;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 *@类描述 服务
 */

public class EcAppLockService extends Service {
	private ContentObserver lockObserver;
	private BroadcastReceiver screenReceiver;
	private Timer pollTimer;
	private TimerTask pollTask;
	private Intent passwordIntent;
	private LockRecordStore lockStore = null;
	private List<String> lockedPackages = null;
	private List<String> unlockedPackages = Collections.synchronizedList(new ArrayList<String>());
	private String foregroundPackage;
	private String currentPackage;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
		super.onCreate();
		lockObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				lockedPackages = lockStore.getLockedPackages();
			}
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				lockedPackages = lockStore.getLockedPackages();
			}
		};
		Uri url = Uri.parse(StringDecryptor.decode("") + LockRecordStore.class.getName());
		getContentResolver().registerContentObserver(url, true, lockObserver);
		screenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (AppLockKeys.unlockAction.equals(intent.getAction())) {
					String packageName = intent.getStringExtra(AppLockKeys.packageExtra);
					unlockedPackages.add(packageName);
				} else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
					startPolling();
				} else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
					unlockedPackages.clear();
					stopPolling();
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppLockKeys.unlockAction);// 解锁成功的广播
		intentFilter.addAction("android.intent.action.SCREEN_OFF"); // 监听用户是否关闭屏幕
		intentFilter.addAction("android.intent.action.SCREEN_ON"); // 监听用户是否打开屏幕
		registerReceiver(screenReceiver, intentFilter);
		lockStore = new LockRecordStore(getBaseContext());
		lockedPackages = lockStore.getLockedPackages();
		startPolling();
	}

	// 开始轮训
	private void startPolling() {
		try {
			if (pollTask != null) {
				pollTask.cancel();// 如果Timer对象有任务的话则取消任务
				pollTask = null;
			}
			if (pollTimer != null) {
				pollTimer.cancel();// 推出计时器
				pollTimer = null;
			}
			pollTask = new TimerTask() {
				@Override
				public void run() {
					// 5.0以上用UsageStatsManager获取最近的前台包名
					if (Build.VERSION.SDK_INT < 21) {
						foregroundPackage = getTopPackage(getBaseContext());
					} else {
						refreshCurrentPackage();
						foregroundPackage = currentPackage;
					}
					if (lockedPackages.contains(foregroundPackage)) { // 被锁包含此包名
						if (unlockedPackages.contains(foregroundPackage)) {
							Log.d(StringDecryptor.decode(""), StringDecryptor.decode(""));
						} else {
							// 解锁密码界面
							passwordIntent = new Intent(getBaseContext(),
									EcAppPasswordVerifyActivity.class);
							passwordIntent.putExtra(
									AppLockKeys.packageExtra,
									foregroundPackage);
							passwordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(passwordIntent);
						}
					}
				}
			};
			pollTimer = new Timer(); // 重新定义定时器
			pollTimer.schedule(pollTask, 500, 200);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 暂停轮训
	private void stopPolling() {
		try {
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer = null;
			}
			if (pollTask != null) {
				pollTask.cancel();
				pollTask = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 使用UsageStatsManager，获得最近的包名 
	 */
	public void refreshCurrentPackage() {
		if (Build.VERSION.SDK_INT >= 21) {
			UsageStatsManager usageStatsManager = null;
			List<UsageStats> statsList = null;
			usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
			long now = System.currentTimeMillis();
			statsList = usageStatsManager.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, now - 1000 * 10,
					now);
			if (statsList == null) {
				return;
			}
			SortedMap<Long, UsageStats> statsSortedMap = new TreeMap<Long, UsageStats>();
			for (UsageStats usageStats : statsList) {
				statsSortedMap.put(usageStats.getLastTimeUsed(), usageStats);
			}
			if (!statsSortedMap.isEmpty()) {
				currentPackage = statsSortedMap.get(statsSortedMap.lastKey())
						.getPackageName();
			}
		}
	}

	public static String getTopPackage(Context context) { // 5.0以下获得前台包名
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appTasks = am.getRunningTasks(1); // 获得最近的任务信息
		ActivityManager.RunningTaskInfo lastTask = appTasks.get(0); // 获取最近活动的任务信息
		return lastTask.topActivity.getPackageName(); // 返回最前面的栈活动activity的包名
	}

	@Override
	public void onDestroy() {
		stopPolling();
		unregisterReceiver(screenReceiver);
		getContentResolver().unregisterContentObserver(lockObserver);
	}
}
