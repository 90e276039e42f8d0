/*
 * Runs a junk-scan screen. On creation it builds five empty result groups, then uses a saved
 * timestamp and the static lastTimeCheck flags to decide whether to jump straight to a finish
 * screen or start a scan. Scanner results arrive as EventBus events, and the subscriber methods
 * turn items, paths and per-stage completion counts into numbered messages for a JunkHandler. A
 * 15-second timer also sends the finish message in case the stages never all report. When cleaning
 * starts, every selected row is posted as a JunkCursor event and the cleaning screen opens; every
 * call to finish also posts stop events.
 */
package com.mobile.trsh.power.boost.fsdri;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.BaseFinishActivity;
import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.EventNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.data.ConfigWrapper;
import com.mobile.trsh.power.boost.common.data.CountBox;
import com.mobile.trsh.power.boost.common.data.JunkItemHolder;
import com.mobile.trsh.power.boost.common.data.NameBox;
import com.mobile.trsh.power.boost.common.data.Sentinel;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.common.util.CleanerConfig;
import com.mobile.trsh.power.boost.common.util.SystemInfoCollector;
import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.CleanCallback;
import com.mobile.power.boost.junk.model.ExpandableContent;
import com.mobile.power.boost.junk.model.FilterRule;
import com.mobile.power.boost.junk.model.ItemComparator;
import com.mobile.power.boost.junk.model.JunkCursor;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.JunkRecord;
import com.mobile.power.boost.junk.model.MergedJunkGroup;
import com.mobile.power.boost.junk.model.PathMatcher;
import com.mobile.power.boost.junk.model.ProgressHandler;
import com.mobile.power.boost.junk.model.ResultSorter;
import com.mobile.power.boost.junk.model.ScanListener;
import com.mobile.power.boost.junk.model.ScanStats;
import com.mobile.power.boost.junk.model.SizeHolder;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EcJCActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to setScreenName in onResume to name this screen.
	 */
	private static final String logTag = EcJCActivity.class.getSimpleName();
	/**
	 * Byte count formatted by updateSizeText; no method in this class assigns it, because the
	 * totalSize in finishScan and goCleaning are locals that shadow it.
	 */
	public long totalSize;

	private ExpandableStickyListHeadersListView listView;
	private TextView junkSizeText;
	private TextView unitText;
	private TextView scanSizeText;
	private TextView scanUnitText;
	private ImageView waveImage;
	/**
	 * Holds the entries list of the most recent category 2 item received by the JunkItemHolder
	 * subscriber.
	 */
	private List pendingItems;
	private RelativeLayout scanningLayout;
	/**
	 * While true, finishScan leaves the application's saved junk list and scan time unchanged.
	 */
	private boolean scanComplete;
	/**
	 * When true and scanComplete is false, finishScan clears the application's saved results
	 * instead of storing the new ones.
	 */
	private boolean skipSave;
	/**
	 * Completion flag for the stage reported by CountBox count 1. It is static, so every instance
	 * of this activity shares it.
	 */
	public static boolean isFinishMemScan;
	/**
	 * Completion flags for counts 2 (cache), 3 (residual), 4 (APK) and 5 (size). A stage already
	 * marked true does not have to report again before the finish message is sent.
	 */
	public static boolean isStopCacheScan, isStopResidualScan, isStopApkScan,
			isStopSizeScan;
	public static List<String> sJunkCleanCheckTableType0;
	public static List<String> sJunkCleanCheckTableType1;
	public static List<String> sJunkCleanCheckTableType2;
	/**
	 * Volatile because main-thread subscribers write these and the background polling thread in
	 * startScan reads them.
	 */
	private volatile boolean serviceReady, mainReady;

	/**
	 * Supplies the storage roots that isInstalledApp checks paths against.
	 */
	private SystemInfoCollector sizeHelper;
	private ObjectAnimator rotateAnimator;
	private String fromSource;
	private LocationInfoBean locationInfo;
	private JunkAdapter adapter;

	private EcApplication app;

	/**
	 * Five MergedJunkGroup entries in fixed order: cache, obsolete APKs, residual files, ad cache,
	 * memory. The adapter reads this same list, finishScan reorders the children of index 0, and
	 * the list is handed to the application object.
	 */
	ArrayList<BaseJunk> junkGroups = new ArrayList<BaseJunk>();
	/**
	 * Set by stopScan; after that, ConfigWrapper events are ignored.
	 */
	private Boolean scanStopped = false;

	static {
		sJunkCleanCheckTableType0 = new ArrayList<String>();
		sJunkCleanCheckTableType1 = new ArrayList<String>();
		sJunkCleanCheckTableType2 = new ArrayList<String>();
		isStopCacheScan = false;
		isStopApkScan = false;
		isStopResidualScan = false;
		isStopSizeScan = false;
	}

	/**
	 * Five flags in the order startScan reads them: cache, APK, residual, size, memory.
	 * prepareCleaning copies them from the adapter's check states, and checkLastScan sets them to
	 * null once the last run is more than five minutes old.
	 */
	public static boolean[] lastTimeCheck = { false, false, false, false, false };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_junk_clear);

		try {
			Log.i(StringDecryptor.decode(""), StringDecryptor.decode("")
					+ Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run before onResume, because showAd puts the ad into adContainer.
		initViews();

		fromSource = getIntent().getStringExtra(StringDecryptor.decode(""));

		locationInfo = new LocationInfoBean(EcJCActivity.this);

		app = (EcApplication) getApplication();
		// The handler has to exist before EventBus registration and checkLastScan, because both
		// subscribers and scan setup send messages through it.
		handler = new JunkHandler(this);
		BaseFinishActivity.initAds(3);
		// Runs before bindViews, because the adapter created there wraps junkGroups.
		buildJunkGroups();

		sizeHelper = new SystemInfoCollector(this);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// For one particular launch source, the current time is stored in the shared preferences.
		if (StringDecryptor.decode("").equals(fromSource)) {
			long lCurTime = System.currentTimeMillis();
			AppHelper.putPref(this, EventNames.PREFS_NAME,
					StringDecryptor.decode(""),
					lCurTime);
		}

		// Order matters: bindViews finds waveImage for the animation and the size labels that
		// goFinish may read inside checkLastScan.
		bindViews();
		startRotateAnimation();
		checkLastScan();
	}

	private FrameLayout adContainer;

	private void initViews() {
		adContainer = (FrameLayout) findViewById(R.id.ad_banner_layout);
		AdCacheService.loadAd(28);
	}

	private void showAd() {
		AdCacheService.showAd(28, adContainer);
	}

	private void hideAd() {
		AdCacheService.removeAd(28);
	}

	/**
	 * If the saved time is less than 300000 ms (five minutes) old and all five flags are true, the
	 * screen skips to the finish page. If fewer flags are true, it rescans and treats the true
	 * ones as done stages. Example: saved 120000 ms ago with flags {true,true,false,false,false}
	 * means only the residual, size and memory stages still have to report.
	 */
	private void checkLastScan() {
		long lLastTime = AppHelper.getLongPref(this);

		if (System.currentTimeMillis() - lLastTime < 300000) {
			// If the flags are null inside the five-minute window, neither branch runs, so no
			// service start and no scan happen.
			if (lastTimeCheck != null) {
				int checkedCount = 0;
				for (int i = 0; i < lastTimeCheck.length; i++) {
					if (lastTimeCheck[i]) {
						checkedCount++;
					}
				}

				if (checkedCount == 5) {
					goFinish();
					// finish also runs stopScan, so stop events are posted before any scan has
					// started.
					finish();
				} else {
					startService(new Intent(EcJCActivity.this,
							EcSecurityLocalService.class));
					startScan(lastTimeCheck);
				}
			}
		} else {
			// Past the five-minute window the old flags are thrown away, and startScan resets
			// every stage to not finished.
			lastTimeCheck = null;
			startService(new Intent(EcJCActivity.this,
					EcSecurityLocalService.class));
			startScan((boolean[]) null);
		}

	}

	/**
	 * Looks up the views that the size labels, the animation and the clean button depend on, and
	 * attaches the adapter to the list.
	 */
	private void bindViews() {
		scanningLayout = (RelativeLayout) findViewById(R.id.rl_junk_scaning);

		findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);// clean
		findViewById(R.id.ll_title).setOnClickListener(this);// back button
		waveImage = (ImageView) findViewById(R.id.wave_4);// scan animation

		listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
		listView.setDivider(null);
		adapter = new JunkAdapter(this, junkGroups);
		if (listView != null) {
			listView.setAdapter(adapter);
			// Child layout stays blocked while scanning; finishScan unblocks it.
			listView.setBlockLayoutChildren(true);
			// Toggles the tapped header's group. The icon turns to 90 degrees when the group
			// expands and back to 0 when it collapses.
			listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
				@Override
				public void onHeaderClick(StickyListHeadersListView l, View header,
						int itemPosition, long headerId, boolean currentlySticky) {
					View icon = header.findViewById(R.id.icon);
					int degrees;
					if (!listView.isHeaderCollapsed(headerId)) {
						listView.collapse(headerId);
						degrees = 0;
					} else {
						listView.expand(headerId);
						degrees = 90;
					}
					icon.setRotation(degrees);
				}
			});
		}

		junkSizeText = ((TextView) findViewById(R.id.junk_size_text));
		unitText = ((TextView) findViewById(R.id.unit));
		scanSizeText = ((TextView) findViewById(R.id.junk_scan_size));
		scanUnitText = ((TextView) findViewById(R.id.junk_scan_unit));

	}

	@Override
	public void onBackPressed() {
		// For three specific launch sources, back opens the main screen instead of the previous
		// screen.
		if (StringDecryptor.decode("").equals(fromSource)
				|| StringDecryptor.decode("").equals(fromSource)
				|| StringDecryptor.decode("").equals(fromSource)) {

			goMain();
			finish();

		} else {

			super.onBackPressed();
			finish();

		}
	}

	/**
	 * Resets the list to five groups, each selected with a size of zero. The first four start open
	 * and memory starts closed. The add order fixes each group's index, and finishScan relies on
	 * cache being index 0.
	 */
	private void buildJunkGroups() {
		junkGroups.clear();

		ScanState.active = false;

		MergedJunkGroup mjgCache = new MergedJunkGroup();
		ScanStats stats = new ScanStats();
		stats.titleRes = R.string.cache_junk;
		stats.totalSize = 0;
		mjgCache.setPayload(stats);
		mjgCache.setSelected(true);
		mjgCache.reopen();
		junkGroups.add(mjgCache);

		MergedJunkGroup mjgAPK = new MergedJunkGroup();
		stats = new ScanStats();
		stats.titleRes = R.string.obsolete_apks;
		stats.totalSize = 0;
		mjgAPK.setPayload(stats);
		mjgAPK.setSelected(true);
		mjgAPK.reopen();
		junkGroups.add(mjgAPK);

		MergedJunkGroup mjgResidual = new MergedJunkGroup();
		stats = new ScanStats();
		stats.titleRes = R.string.redisual_junk_files;
		stats.totalSize = 0;
		mjgResidual.setPayload(stats);
		mjgResidual.setSelected(true);
		mjgResidual.reopen();
		junkGroups.add(mjgResidual);

		MergedJunkGroup mjgAdCache = new MergedJunkGroup();
		stats = new ScanStats();
		stats.titleRes = R.string.ad_cache;
		stats.totalSize = 0;
		mjgAdCache.setPayload(stats);
		mjgAdCache.setSelected(true);
		mjgAdCache.reopen();
		junkGroups.add(mjgAdCache);

		MergedJunkGroup mjgMemory = new MergedJunkGroup();
		stats = new ScanStats();
		stats.titleRes = R.string.memory_boost;
		stats.totalSize = 0;
		mjgMemory.setPayload(stats);
		mjgMemory.setSelected(true);
		mjgMemory.close();
		junkGroups.add(mjgMemory);
	}

	@Override
	protected void onDestroy() {
		// The ad is removed before the superclass teardown.
		hideAd();
		super.onDestroy();
		try {
			Log.i(StringDecryptor.decode(""),
					StringDecryptor.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Drops queued JunkHandler messages so none reach views after destruction; the 15-second
		// runnable in startScan uses a separate Handler and is not cancelled here.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}

		showAd();
		EcApplication.instance.setScreenName(logTag);

		// The isRegistered guard stops a double registration, since onCreate has already
		// registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		EcApplication.closeFloatWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * A null array resets all five stages to not finished. Otherwise index 0 maps to cache, 1 to
	 * APK, 2 to residual, 3 to size and 4 to memory. The application's saved junk list and scan
	 * time are cleared either way.
	 */
	private void startScan(boolean[] checkStates) {
		if (checkStates != null) {
			isStopCacheScan = checkStates[0];
			isStopApkScan = checkStates[1];
			isStopResidualScan = checkStates[2];
			isStopSizeScan = checkStates[3];
			isFinishMemScan = checkStates[4];
		} else {
			EcJCActivity.isFinishMemScan = false;
			EcJCActivity.isStopCacheScan = false;
			EcJCActivity.isStopResidualScan = false;
			EcJCActivity.isStopApkScan = false;
			EcJCActivity.isStopSizeScan = false;
		}
		app.setJunks(null);
		app.setLastScanTime(0);

		// The background thread sleeps 200 ms between passes and repeats the service start and
		// start events on every pass until both ResultSorter and CleanCallback have arrived. Only
		// then does it post the follow-up events.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!(mainReady && serviceReady)) {
					SystemClock.sleep(200);
					startScanners();
				}
				postFinishEvents();
			}
		}).start();
		// After 15000 ms on the main looper, posts ItemComparator and sends the finish message
		// whether or not every stage has reported.
		new Handler(EcJCActivity.this.getMainLooper()).postDelayed(
				new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new ItemComparator());
						sendFinishMessage();
					}
				}, 15000);
	}

	/**
	 * JunkRecord is posted only when the memory stage is not already marked finished.
	 */
	private void postFinishEvents() {
		EventBus.getDefault().post(new FilterRule());
		if (!isFinishMemScan) {
			EventBus.getDefault().post(new JunkRecord());
		}
	}

	private void startScanners() {
		startService(new Intent(EcJCActivity.this,
				EcSecurityLocalService.class));
		EventBus.getDefault().post(new ProgressHandler());
		EventBus.getDefault().post(new ScanListener());
	}

	/**
	 * Sets one of the two readiness flags that end the polling loop in startScan.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ResultSorter evt) {
		mainReady = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CleanCallback evt) {
		serviceReady = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NameBox holder) {
		String scanPath = holder.getName();
		Message mMessage = Message.obtain(null, 5);
		mMessage.obj = scanPath;
		handler.sendMessage(mMessage);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConfigWrapper holder) {
		if (scanStopped || CleanerConfig.enabled) {
			return;
		}

		float size = holder.getConfig().getMemory();
		String path = holder.getConfig().getPackageName();
		String name = holder.getConfig().getLabel();
		boolean persistent = holder.getConfig().isChecked();

		Message mMessage = Message.obtain(null, 5);
		mMessage.obj = name;
		handler.sendMessage(mMessage);
		JunkItem item = new JunkItem(4, null, (long) size,
				path, 2, true, "", name, null, null);
		item.persistent = persistent;
		item.progress = holder.getConfig().getPid();
		item.configCopy = holder.getConfig();
		Message sMessage = Message.obtain(null, 7);
		sMessage.obj = item;
		handler.sendMessage(sMessage);

	}

	/**
	 * Each storage root gets a fixed suffix appended. If the path lies strictly below that prefix,
	 * the rest of the path is looked up in the installed-app map. When the rest contains a marker
	 * at index k, only its first k-1 characters are used as the key. Any exception is caught and
	 * the method returns false; a match under any root returns true.
	 */
	private boolean isInstalledApp(String path) {
		boolean isInstall = false;

		try {
			Iterator iterator = sizeHelper.getStoragePaths().iterator();
			while (iterator.hasNext()) {
				String apkPath = (String) iterator.next()
						+ StringDecryptor.decode("");

				if (path.startsWith(apkPath)
						&& path.length() > apkPath.length()) {
					String packageName = path.substring(apkPath.length());

					if (packageName.contains(StringDecryptor.decode(""))) {
						if (app.getInstallAppMap().containsKey(packageName.substring(0,
								packageName.indexOf(
										StringDecryptor.decode(""))
										- 1))) {
							isInstall = true;
						}
					} else {

						if (app.getInstallAppMap().containsKey(packageName)) {
							isInstall = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isInstall;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CountBox box) {
		switch (box.getCount()) {
		case 1:
			String content = readClipboard();
			if (!TextUtils.isEmpty(content)) {
				JunkItem item;
				item = new JunkItem(4, null,
						content.length(), null, 2, true,
						"", getString(R.string.clipboard), null, null);
				item.clipboard = true;
				item.clipboardText = content;
				Message msg = Message.obtain(null, 7);
				msg.obj = item;
				handler.sendMessage(msg);
			}
			isFinishMemScan = true;
			if (isStopCacheScan && isStopResidualScan && isStopApkScan
					&& isStopSizeScan) {
				sendFinishMessage();
			}
			break;
		case 2:
			isStopCacheScan = true;
			if (isFinishMemScan && isStopResidualScan && isStopApkScan
					&& isStopSizeScan) {
				sendFinishMessage();
			}
			break;
		case 3:
			isStopResidualScan = true;
			if (isStopCacheScan && isFinishMemScan && isStopApkScan
					&& isStopSizeScan) {
				sendFinishMessage();
			}
			break;
		case 4:
			isStopApkScan = true;
			if (isStopCacheScan && isStopResidualScan && isFinishMemScan
					&& isStopSizeScan) {
				sendFinishMessage();
			}
			break;
		case 5:
			isStopSizeScan = true;
			if (isStopCacheScan && isStopResidualScan && isFinishMemScan
					&& isStopApkScan) {
				sendFinishMessage();
			}
			break;
		}
	}

	/**
	 * Message 6 can be sent more than once, once by the last reporting stage and once by the
	 * 15-second timer.
	 */
	private void sendFinishMessage() {

		handler.sendEmptyMessage(6);
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();

	}

	/**
	 * Shows the clean button and regroups the children of group 0 by JunkItem.state. States 1 and
	 * 7 come first, then 41, then 0, then every other state. Example: states [0,41,1,3] become
	 * [1,41,0,3]. The order between 1 and 7, and among the other states, follows HashMap
	 * iteration.
	 */
	void finishScan() {
		scanningLayout.setVisibility(View.GONE);
		final TextView bottomButton = (TextView) findViewById(R.id.junk_clear_bottom_button);
		// The button is made visible by a runnable queued on the main thread rather than
		// immediately.
		bottomButton.post(new Runnable() {
			@Override
			public void run() {
				bottomButton.setVisibility(View.VISIBLE);
			}
		});

		bottomButton.setEnabled(true);
		bottomButton.setText(R.string.lock_clean);
		listView.setBlockLayoutChildren(false);
		try {
			EventBus.getDefault().post(new PathMatcher());

			try {
				Map<Integer, List> byState = new HashMap<>();
				long totalSizeSelected = 0;
				Long totalSize = null;

				// Only the cache group (index 0) is regrouped; the other groups keep their order.
				if (junkGroups != null && junkGroups.get(0) != null) {
					List<BaseJunk> oldChild = ((MergedJunkGroup) junkGroups
							.get(0)).getChildren();
					if (oldChild != null) {
						for (BaseJunk baseJunk : oldChild) {
							if (byState.keySet().contains(
									((JunkItem) baseJunk.getPayload()).state)) {

								byState.get(
										((JunkItem) baseJunk.getPayload()).state)
										.add(baseJunk);
							} else {
								byState.put(
										((JunkItem) baseJunk.getPayload()).state,
										new JunkList(baseJunk));
							}
						}
					}
				}

				// Totals are read before clear() and written back into group 0's ScanStats once
				// the children are added again.
				if (junkGroups != null) {
					totalSizeSelected = ((MergedJunkGroup) junkGroups.get(0))
							.getSelectedSize();
				}

				if (junkGroups != null) {
					totalSize = ((MergedJunkGroup) junkGroups.get(0))
							.getTotalSize();
				}

				if (junkGroups != null)
					((MergedJunkGroup) junkGroups.get(0)).clear();

				for (Integer key : byState.keySet()) {
					if (key == 1 || key == 7) {
						(((MergedJunkGroup) junkGroups.get(0))).getChildren()
								.addAll(byState.get(key));
					}
				}

				for (Integer key : byState.keySet()) {
					if (key == 41) {
						(((MergedJunkGroup) junkGroups.get(0))).getChildren()
								.addAll(byState.get(key));
					}
				}

				for (Integer key : byState.keySet()) {
					if (key == 0) {
						(((MergedJunkGroup) junkGroups.get(0))).getChildren()
								.addAll(byState.get(key));
					}
				}

				for (Integer key : byState.keySet()) {
					if (key != 0 && key != 1 && key != 41 && key != 7) {
						(((MergedJunkGroup) junkGroups.get(0))).getChildren()
								.addAll(byState.get(key));
					}
				}

				(((ScanStats) junkGroups.get(0).getPayload())).totalSize = totalSize;
				(((ScanStats) junkGroups.get(0).getPayload())).selectedSize = totalSizeSelected;
				(((MergedJunkGroup) junkGroups.get(0))).reopen();
				((MergedJunkGroup) junkGroups.get(0)).selected = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Storing the results also sets CleanerConfig.enabled, which makes later ConfigWrapper
			// events return early.
			if (!scanComplete) {
				if (skipSave) {

					app.setJunks(null);
					app.setLastScanTime(0);
				} else {

					app.setJunks(junkGroups);
					app.setLastScanTime(System.currentTimeMillis());
					CleanerConfig.enabled = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the stop events and sets scanStopped; finish calls this every time.
	 */
	public void stopScan() {
		EventBus.getDefault().post(new ItemComparator());
		EventBus.getDefault().post(new Sentinel());
		scanStopped = true;
	}

	/**
	 * Returns the trimmed clipboard text. It returns an empty string when there is no clipboard
	 * service or no text, or when any exception is thrown.
	 */
	private String readClipboard() {
		String content = "";
		try {
			ClipboardManager clipboard = (ClipboardManager) this
					.getSystemService("");
			if (clipboard != null) {
				if (clipboard.hasText()) {
					content = String.valueOf(clipboard.getText());
					if (content == null) {
						content = "";
					}
				}
			}
		} catch (Exception ex) {
			content = "";
		}

		return content.trim();
	}

	/**
	 * A list that starts with the first item seen for a given state in finishScan.
	 */
	private final class JunkList extends ArrayList<BaseJunk> {
		private JunkList(BaseJunk baseJunk) {
			this.add(baseJunk);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JunkItemHolder holder) {
		// maps the junk category to the handler's message id
		int msgId = 0;
		switch (holder.getItem().category) {
		case 1:
			msgId = 3;
			break;
		case 2:
			msgId = 2;
			pendingItems = holder.getItem().entries;
			break;
		case 3:
			msgId = 4;
			break;
		case 5:
			msgId = 8;
			if (holder.getItem().fileName != null
					&& isInstalledApp(holder.getItem().fileName)) {
				return;
			}
			break;
		case 8:
			msgId = 12;
			break;
		case 10:
			msgId = 16;
			break;
		}
		Message mMessage = Message.obtain(null, msgId);

		mMessage.obj = holder.getItem();
		handler.sendMessage(mMessage);
	}

	/**
	 * Scrolls the list to the first selected item.
	 */
	public void scrollToFirstSelection() {
		// count is the flat position where the current group's children start. With group sizes 3
		// and 2, the second group's first child is at position 3. Only children are counted, not
		// headers.
		int count = 0;
		for (int i = 0; i < junkGroups.size(); i++) {
			MergedJunkGroup mergedJunkGroup = (MergedJunkGroup) junkGroups
					.get(i);
			for (int j = 0; j < mergedJunkGroup.children.size(); j++) {
				BaseJunk model = (BaseJunk) adapter.getItem(count + j);
				JunkItem item = model != null ? (JunkItem) model.getPayload()
						: null;
				if (adapter.isSelected(item)) {
					listView.setSelection(count + j);
					return;
				}
			}
			count += mergedJunkGroup.children.size();
		}
	}

	/**
	 * Scrolls to the first selected row and disables the list. A posted runnable then saves the
	 * check states and the current time, posts each selected row for cleaning, and finally opens
	 * the cleaning screen.
	 */
	protected void prepareCleaning() {

		scrollToFirstSelection();
		listView.setEnabled(false);
		listView.post(new Runnable() {
			@Override
			public void run() {
				EcJCActivity.lastTimeCheck = adapter.checkStates;
				AppHelper.saveLongPref(EcApplication.context,
						System.currentTimeMillis());
				collectSelected();
			}

			private void collectSelected() {
				int count = 0;
				for (int i = 0; i < junkGroups.size(); i++) {
					MergedJunkGroup mergedJunkGroup = (MergedJunkGroup) junkGroups
							.get((i));
					for (int j = 0; j < mergedJunkGroup.children.size(); j++) {
						BaseJunk model = (BaseJunk) adapter.getItem(count + j);
						JunkItem item = model != null ? (JunkItem) model
								.getPayload() : null;
						if (adapter.isSelected(item)) {
							sendJunkToClean(model);
						}
					}
					count += mergedJunkGroup.children.size();
				}
				finishCleaning();
			}

			private void finishCleaning() {
				goCleaning();// 点击结束按钮，跳转清理中
			}
		});

	}

	/**
	 * Each selected row goes out as a JunkCursor with index 1.
	 */
	private void sendJunkToClean(BaseJunk model) {
		JunkCursor cursor = new JunkCursor();
		cursor.setIndex(1);
		cursor.setJunk(model);
		EventBus.getDefault().post(cursor);
	}

	/**
	 * Copies cpuTime into size, name into title and summary into path, and marks the content as
	 * expandable.
	 */
	public static ExpandableContent toExpandableContent(ProcessInfoBean info) {
		ExpandableContent content = new ExpandableContent();
		content.expandable = true;
		content.size = info.cpuTime;
		content.title = info.name;
		content.path = info.summary;
		return content;
	}

	private JunkHandler handler;

	public void setHeadSize(long size) {
		// Message 1 carries the new header size.
		Message mMessage = Message.obtain(null, 1);
		mMessage.obj = size;
		handler.sendMessage(mMessage);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.junk_clear_bottom_button:// called when click finish button
			prepareCleaning();
			AnalyticsReporter.reportEvent(EventNames.JUNK_CLEAN_CLICK);
			// Hides the button once the cleaning run has been queued.
			view.setVisibility(View.GONE);
			break;
		case R.id.ll_title: // called when click back button
			if (StringDecryptor.decode("")
					.equals(fromSource)
					|| StringDecryptor.decode("")
							.equals(fromSource)
					|| StringDecryptor.decode("")
							.equals(fromSource)) {
				goMain();
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	// 回到主页面 start
	private void goMain() {
		// CLEAR_TOP brings an existing main activity to the front and removes the activities above
		// it.
		Intent mainIntent = new Intent(EcJCActivity.this, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainIntent.putExtra(
				StringDecryptor.decode(""),
				StringDecryptor.decode(""));
		startActivity(mainIntent);
	}

	// 回到主页面 end

	public void updateSizeText() {
		// Thresholds are powers of 1024, and the right shift truncates. For example, 1536 bytes
		// shows as 1 KB and 5500000 bytes as 5 MB. Both label pairs get the same value.
		if (totalSize >= 1024 * 1024 * 1024) {
			junkSizeText.setText(String.format(Locale.getDefault(),
					StringDecryptor.decode(""), (totalSize >> 30)));
			unitText.setText(R.string.gb);

			scanSizeText.setText(String
					.format(Locale.getDefault(),
							StringDecryptor.decode(""), (totalSize >> 30)));
			scanUnitText.setText(R.string.gb);
		} else if (totalSize >= 1024 * 1024) {
			junkSizeText.setText(String.format(Locale.getDefault(),
					StringDecryptor.decode(""), (totalSize >> 20)));
			unitText.setText(R.string.mb);

			scanSizeText.setText(String
					.format(Locale.getDefault(),
							StringDecryptor.decode(""), (totalSize >> 20)));
			scanUnitText.setText(R.string.mb);
		} else if (totalSize >= 1024) {
			junkSizeText.setText(String.format(Locale.getDefault(),
					StringDecryptor.decode(""), (totalSize >> 10)));
			unitText.setText(R.string.kb);

			scanSizeText.setText(String
					.format(Locale.getDefault(),
							StringDecryptor.decode(""), (totalSize >> 10)));
			scanUnitText.setText(R.string.kb);
		} else {
			junkSizeText.setText(String.format(Locale.getDefault(),
					StringDecryptor.decode(""), totalSize));
			unitText.setText(R.string.b);

			scanSizeText.setText(String
					.format(Locale.getDefault(),
							StringDecryptor.decode(""), totalSize));
			scanUnitText.setText(R.string.b);
		}
	}

	@Subscribe
	public void onEventMainThread(SizeHolder holder) {
		long count = holder.size;
		String unit = "";
		// Uses the same 1024-based thresholds and truncating shifts as updateSizeText, but takes
		// the unit text from strings instead of resources.
		if (count >= 1024 * 1024 * 1024) {
			count = count >> 30;
			unit = StringDecryptor.decode("");
		} else if (count >= 1024 * 1024) {
			count = count >> 20;
			unit = StringDecryptor.decode("");
		} else if (count >= 1024) {
			count = count >> 10;
			unit = StringDecryptor.decode("");
		} else {
			unit = StringDecryptor.decode("");
		}
		junkSizeText.setText(String.format(Locale.getDefault(),
				StringDecryptor.decode(""), count));
		unitText.setText(unit);

		scanSizeText.setText(String
				.format(Locale.getDefault(), StringDecryptor.decode(""), count));
		scanUnitText.setText(unit);
	}

	public static void postSelectChangeEvent(long size) {
		EventBus.getDefault().post(new SizeHolder(size));
	}

	// 跳转到清理中动画页面
	public void goCleaning() {
		Intent intent = new Intent(EcJCActivity.this,
				EcCleaningJunkActivity.class);
		// The size label must hold a plain integer, because Integer.valueOf throws
		// NumberFormatException on anything else.
		int totalSize = Integer.valueOf((junkSizeText.getText()).toString());
		String unit = unitText.getText().toString();
		intent.putExtra(StringDecryptor.decode(""), totalSize);
		intent.putExtra(StringDecryptor.decode(""), unit);
		intent.putExtra(StringDecryptor.decode(""), EcJCActivity.class.getSimpleName());
		// The inner-button flag is passed on only when this screen was itself opened with it.
		if (getIntent().getBooleanExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false)) {
			intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
		}
		startActivity(intent);
		finish();

	}

	// 跳转到完成页面
	public void goFinish() {
		Intent intent = new Intent(EcJCActivity.this,
				EcJCFinishActivity.class);
		// The number label and the unit label are joined into one string, such as "12" followed by
		// the unit text.
		String totalSize = (junkSizeText.getText()).toString();
		String unit = unitText.getText().toString();
		String size = totalSize + unit;
		intent.putExtra(StringDecryptor.decode(""), size);
		intent.putExtra(StringDecryptor.decode(""),
				EcJCActivity.class.getSimpleName());
		intent.putExtra(StringDecryptor.decode(""), fromSource);
		intent.putExtra(StringDecryptor.decode(""), true);
		intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false);
		startActivity(intent);
		finish();

	}

	// 扫描动画
	private void startRotateAnimation() {
		// One full turn per second at constant speed, repeating until onDestroy cancels it.
		rotateAnimator = ObjectAnimator.ofFloat(waveImage,
				View.ROTATION, 0f, 360f);
		rotateAnimator.setDuration(1000);
		rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.start();
	}

	@Override
	public void finish() {
		super.finish();
		stopScan();
	}
}
