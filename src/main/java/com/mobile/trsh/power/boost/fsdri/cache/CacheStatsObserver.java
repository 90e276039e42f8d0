/*
 * Receives the package-stats callback for one package and folds that package's cache size into the
 * owning scanner's shared counters. When the cache is non-zero and the scanner has not set
 * sizeReady, it adds a list entry whose cpuTime holds the size and reports the app label as
 * scanned. scannedCount is bumped once per callback, even after an exception has set sizeReady.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.util.AppInfoUtils;

import java.util.List;

final class CacheStatsObserver extends IPackageStatsObserver.Stub {
	final JunkScanner owner;
	long count;
	String packageName;
	private List<ProcessInfoBean> items;

	public CacheStatsObserver(JunkScanner owner, String packageName, List<ProcessInfoBean> items) {
		super();
		this.owner = owner;
		this.count = 0;
		this.packageName = packageName;
		this.items = items;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		// The owner's cacheSize is overwritten on each callback, so it holds only the latest
		// package's value, while totalSize accumulates across packages.
		this.owner.apkSize = 0;
		this.owner.cacheSize = pStats.cacheSize;
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// From API 14 the external cache counts too; for example 2,000 bytes internal plus
				// 500 external gives 2,500 for both the entry and the total.
				owner.cacheSize += pStats.externalCacheSize;
				if (this.owner.cacheSize > 0) {
					ProcessInfoBean cacheItem = new ProcessInfoBean();
					cacheItem.name = AppInfoUtils.getAppLabel(owner.context, packageName);
					cacheItem.summary = packageName;
					cacheItem.cpuTime = this.owner.cacheSize;
					if (!owner.sizeReady) {
						this.items.add(cacheItem);
						JunkScanner.reportPathScanned(this.owner, cacheItem.name);
					}
				}
				// Added to the total even when no entry was created, for example when sizeReady is
				// already set.
				owner.totalSize += owner.cacheSize;
			} else {
				ProcessInfoBean cacheItem;
				// Older releases count only the internal cache and prefix the reported label with
				// a system-cache string resource.
				if (pStats.cacheSize > 0) {
					cacheItem = new ProcessInfoBean();
					cacheItem.name = AppInfoUtils.getAppLabel(owner.context, packageName);
					cacheItem.summary = packageName;
					cacheItem.cpuTime = pStats.cacheSize;
					if (!owner.sizeReady) {
						this.items.add(cacheItem);
						JunkScanner.reportPathScanned(this.owner, owner.context.getString(R.string.system_cache)
								+ cacheItem.name);
					}
				}
				owner.totalSize += pStats.cacheSize;
			}
		} catch (Exception err) {
			// Any failure marks sizeReady, which stops later callbacks from adding entries.
			this.owner.sizeReady = true;
		}
		this.owner.scannedCount++;
	};
}
