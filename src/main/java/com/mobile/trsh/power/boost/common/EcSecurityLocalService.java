/*
 * Long-lived background service that holds the app's package data. onCreate registers a package
 * broadcast receiver that points back at this service, marks the service as running on the
 * application, and starts three threads. These fill in the installed-app label map, the whitelist,
 * cleaner, battery and task components, and the DbLoader. Callers should check isDataLoaded and
 * isScannerReady first, because those fields stay null until their threads finish. onStart puts
 * the service in the foreground with notification id 10001, and onDestroy unregisters the
 * components, the receiver and EventBus.
 */
package com.mobile.trsh.power.boost.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.data.Marker;
import com.mobile.trsh.power.boost.common.data.Reserved;
import com.mobile.trsh.power.boost.common.data.Tag;
import com.mobile.trsh.power.boost.common.data.Token;
import com.mobile.trsh.power.boost.common.util.AssetDataLoader;
import com.mobile.trsh.power.boost.common.util.SystemInfoCollector;
import com.mobile.trsh.power.boost.fsdri.cache.BatteryMonitor;
import com.mobile.trsh.power.boost.fsdri.cache.DbLoader;
import com.mobile.trsh.power.boost.fsdri.cache.JunkCleaner;
import com.mobile.trsh.power.boost.fsdri.cache.WhiteListManager;
import com.mobile.trsh.power.boost.memory.bean.TaskKiller;
import com.mobile.trsh.power.boost.main.EcApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EcSecurityLocalService extends Service {

	private EcApplication application;

	public DbLoader dbLoader;

	public JunkCleaner junkCleaner;
	public Map packageLabels;

	private TaskKiller taskKiller;
	private WhiteListManager whiteListManager;

	/**
	 * Set to true only after packageLabels has been assigned, so a true value means the map is
	 * present.
	 */
	public boolean dataLoaded;

	/**
	 * Static, so it stays reachable after the service is destroyed; ComponentInitTask assigns it.
	 */
	public static BatteryMonitor batteryMonitor;

	private PackageInstallOrRemovedReceiver broadcastReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 引入广播接收者  动态注册的广播接收者  
		broadcastReceiver = new PackageInstallOrRemovedReceiver();
		// The receiver checks this reference and isDataLoaded before it touches the label map.
		broadcastReceiver.service = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecryptor.decode(""));
		filter.addAction(StringDecryptor.decode(""));
		filter.addDataScheme(StringDecryptor.decode(""));
		registerReceiver(broadcastReceiver, filter);

		application = ((EcApplication) getApplication());
		application.setServiceRunning(true);

		// CopyOnWriteArraySet lets callers iterate the returned set while refreshPackageNames adds
		// to it, without a ConcurrentModificationException.
		scannedPackages = new CopyOnWriteArraySet<String>();

		dataLoaded = false;
		// The three tasks run concurrently with no ordering among them, and each leaves its fields
		// null until it finishes.
		new Thread(new CacheLoadTask()).start();
		new Thread(new ComponentInitTask()).start();
		new Thread(new EngineInitTask()).start();

		// Registration is guarded because onStart repeats it, and EventBus throws when the same
		// subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		application.getGlobalSettingPreference().edit().putBoolean(StringDecryptor.decode(""), false).apply();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		Notification.Builder builder = new Notification.Builder(this)
			.setSmallIcon(R.drawable.courgar_shield_icon_trans)
			.setTicker(StringDecryptor.decode(""))
			.setWhen(System.currentTimeMillis())
			.setContentTitle(StringDecryptor.decode(""))
			.setContentText(StringDecryptor.decode(""))
			.setAutoCancel(true);
		
		// getNotification is used below Jelly Bean, where Notification.Builder.build is not
		// available.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			startForeground(10001, builder.getNotification());
		} else {
			startForeground(10001, builder.build());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
		}
		application = ((EcApplication) getApplication());
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		// These null checks cover a destroy that arrives before ComponentInitTask has assigned the
		// fields.
		if(taskKiller != null){
			taskKiller.unregister();
		}
		if(whiteListManager != null){
			whiteListManager.unregister();
		}
		unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 已经扫描（安全）的包名
	public Set<String> scannedPackages;

	// 存放已经被扫描过(安全)的包名
	public Set<String> getScannedPackages() {
		// Depends on ComponentInitTask having assigned whiteListManager.
		return whiteListManager.querySet();
	}

	// EventBus 事件，当前不做处理
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Marker marker) {
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Tag tag) {
	}
	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Token token) {
	}
	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Reserved reserved) {
	}

	// 数据是否已加载完成
	public boolean isDataLoaded() {
		return dataLoaded;
	}

	// 扫描引擎是否已就绪
	public boolean isScannerReady() {
		return dbLoader != null && dbLoader.isReady();
	}

	// 获取所有(安全的)包名
	public Set getPackageNames() {
		return refreshPackageNames();
	}

	// 列出所有安全的包名
	public Set refreshPackageNames() {
		// 获取所有白名单中的包名 

		List<String> whiteListed = whiteListManager.queryColumnList();
		// A last scan time of 0 clears the set before repopulating; otherwise whitelist entries
		// are added alongside earlier ones. For example, with set {a,b} and whitelist [b,c], a
		// scan time of 0 gives {b,c} and any other value gives {a,b,c}.
		if (((EcApplication) getApplication()).getLastScanTime() == 0) {
			if (scannedPackages != null) {
				scannedPackages.clear();
			}
		}
		for (String pkg : whiteListed) {
			scannedPackages.add(pkg);
		}
		return scannedPackages;
	}

	// 得到using工具类的实例
	public AssetDataLoader getHelperInstance() {
		return dbLoader.getCleaner();
	}

	public Map getPackageLabels() {
		return packageLabels;
	}

	private class EngineInitTask implements Runnable {
		@Override
		public final void run() {
			dbLoader = DbLoader.getInstance(EcSecurityLocalService.this);
		}
	}

	private class ComponentInitTask implements Runnable {
		@Override
		public final void run() {
			// 白名單
			whiteListManager = WhiteListManager.getInstance(EcSecurityLocalService.this);
			whiteListManager.register();

			junkCleaner = JunkCleaner.getInstance(EcSecurityLocalService.this);

			batteryMonitor = BatteryMonitor.getInstance(EcSecurityLocalService.this);

			taskKiller = TaskKiller.getInstance(EcSecurityLocalService.this);
			taskKiller.register();
		}
	}

	private class CacheLoadTask implements Runnable {
		@Override
		public final void run() {
			// Reset so that isDataLoaded reads false while labels are being collected.
			dataLoaded = false;
			SystemInfoCollector collector = new SystemInfoCollector(
					EcSecurityLocalService.this);
			// Synchronized because the receiver adds and removes entries on the main thread while
			// other code reads the map.
			packageLabels = Collections.synchronizedMap(collector
					.getInstalledAppLabels());
			dataLoaded = true;
		}
	}
}
