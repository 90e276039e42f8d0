/*
 * Deletes the junk chosen in the UI and drives the background scan, talking to the rest of the app
 * almost entirely through EventBus. A FilterRule event starts a JunkScanner once the service's
 * data and scanner are ready, a PathMatcher event forgets it, and an ItemComparator event cancels
 * it or, with no scan running, posts a fixed set of reset events. Deletion events pick a set of
 * paths from the selected item by category or state and remove each tree breadth-first, posting
 * the current path as a NameHolder at intervals. The singleton registers itself with the bus on
 * construction and may post an IntervalExpiredEvent right away.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.data.CountBox;
import com.mobile.trsh.power.boost.common.data.Defaults;
import com.mobile.trsh.power.boost.common.data.IntBox;
import com.mobile.trsh.power.boost.common.data.ItemGroup;
import com.mobile.trsh.power.boost.common.util.AssetDataLoader;
import com.mobile.trsh.power.boost.common.util.FileDeleter;
import com.mobile.trsh.power.boost.common.util.StorageCleaner;
import com.mobile.trsh.power.boost.common.util.StorageHelper;
import com.mobile.trsh.power.boost.common.util.SystemInfoCollector;
import com.mobile.power.boost.junk.bean.JunkItemNode;
import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.ClearModel;
import com.mobile.power.boost.junk.model.ExpandableContent;
import com.mobile.power.boost.junk.model.FilterRule;
import com.mobile.power.boost.junk.model.IntervalExpiredEvent;
import com.mobile.power.boost.junk.model.ItemComparator;
import com.mobile.power.boost.junk.model.JunkCursor;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.ModelHolder;
import com.mobile.power.boost.junk.model.NameHolder;
import com.mobile.power.boost.junk.model.PackageGroup;
import com.mobile.power.boost.junk.model.PathMatcher;
import com.mobile.power.boost.junk.model.ProgressHandler;
import com.mobile.power.boost.junk.model.ResultSorter;
import com.mobile.power.boost.junk.model.SizeFormatter;
import com.mobile.trsh.power.boost.main.EcApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class JunkCleaner {
	private static final String TAG = JunkCleaner.class.getSimpleName();
	private EcSecurityLocalService service;
	/**
	 * Storage paths collected once in the constructor and handed to every scanner built later.
	 */
	List storageRoots;
	JunkItemNode rootNode = new JunkItemNode();
	private static JunkCleaner instance = null;
	/**
	 * Re-read from preferences at the start of each deletion event; when set, cleanPath skips the
	 * direct-delete step and large media files are registered before removal.
	 */
	boolean largeFileMode = false;
	/**
	 * Read by the polling loop in startScan while a cancel event may set it from another thread,
	 * hence volatile.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Counts deleted entries for the progress posts; a JunkCursor event resets it, a ModelHolder
	 * event does not.
	 */
	private int deletedCount = 0;
	/**
	 * Progress is posted on every tenth counted deletion, for example at counts 10, 20 and 30.
	 */
	private int updateInterval = 10;
	/**
	 * Static and not set in this class; the direct-delete step in cleanPath runs only while it is
	 * true.
	 */
	public static boolean isCleaning = false;

	SystemInfoCollector systemInfo = null;
	/**
	 * Set by startScan and cleared by PathMatcher or ItemComparator events; while it is non-null,
	 * startScan does nothing.
	 */
	JunkScanner task = null;

	private JunkCleaner(EcSecurityLocalService service) {
		this.service = service;
		systemInfo = new SystemInfoCollector(service);
		storageRoots = systemInfo.getStoragePaths();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		EcApplication ecApplication = (EcApplication) service.getApplication();
		// post when the stored timestamp is missing or older than three days
		if (ecApplication.getGlobalSettingPreference().contains( StringDecryptor.decode(""))) {
			// 3 * 24 * 3,600,000 ms is 259,200,000 ms, which fits in int arithmetic before the
			// cast; a stored value that is not a number makes Long.parseLong throw out of the
			// constructor.
			if (System.currentTimeMillis()
					- Long.parseLong(ecApplication.getGlobalSettingPreference()
							.getString(StringDecryptor.decode(""),
									StringDecryptor.decode(""))) > (long) (3 * 24 * 3600_000)) {
				EventBus.getDefault().post(new IntervalExpiredEvent());
			}

		} else {
			EventBus.getDefault().post(new IntervalExpiredEvent());
		}
	}

	/**
	 * Synchronized, so a second start waits for the first; it polls every 20 ms until the service
	 * reports both data and scanner ready, and returns early if a cancel event sets cancelled in
	 * the meantime.
	 */
	private synchronized void startScan() {
		// Reset first so that a cancel from an earlier scan does not abort this one.
		this.cancelled = false;
		if (task == null) {
			EcApplication app = (EcApplication) this.service
					.getApplicationContext();
			HashSet<String> apkList = app == null ? new HashSet<String>() : app
					.getObserverApkList();

			while (!this.service.isDataLoaded() || !this.service.isScannerReady()) {
				if (cancelled) {
					return;
				}
				SystemClock.sleep(20);
			}
			// Builds and starts the scanner while holding the data loader's lock, so other code
			// synchronizing on the same lock cannot run in between.
			synchronized (AssetDataLoader.getInstance().getDataLock()) {
				task = new JunkScanner(this.service, storageRoots,
						this.service.getHelperInstance().getPathRules(),
						apkList, this.service.getPackageNames(),
						this.service.getPackageLabels(),
						this.service.getHelperInstance().getPackageRules(),
						this.service.getHelperInstance().getResidualRules());
				task.startScan();
			}

		}
	}

	/**
	 * First tries a direct delete through FileDeleter (API 14 and above, not in large-file mode,
	 * only while isCleaning), then falls back to deleteDir if the file still exists. A throwable
	 * from the first step is printed and does not stop the fallback.
	 */
	private void cleanPath(File file, boolean needEventBus) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !this.largeFileMode && isCleaning) {
				String path = file.getAbsolutePath();
				if (!TextUtils.isEmpty(path)
						&& !path.trim().equals(StringDecryptor.decode(""))
						&& new File(path).exists()) {
					path.replace(" ", "");
					// The path is prefixed before it is handed to FileDeleter, and the count rises
					// whether or not that delete worked.
					FileDeleter.deleteFile(StringDecryptor.decode("") + path);
					this.deletedCount++;
					if (needEventBus
							&& (this.deletedCount % this.updateInterval == 0 || this.deletedCount <= 1)) {
						// Each progress post here is preceded by a 20 ms sleep on the calling
						// thread.
						SystemClock.sleep(20);
						postDeleted(path);
					}
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		if (file.exists()) {
			deleteDir(file, needEventBus);
		}
	}

	/**
	 * Synchronized so that progress posts from concurrent deletion events go out one at a time.
	 */
	private synchronized void postDeleted(String key) {
		NameHolder holder = new NameHolder();
		holder.setName(key);
		EventBus.getDefault().post(holder);
	}

	/**
	 * Walks the tree breadth-first without recursion: files are deleted as they are met and
	 * directories are queued. The visited directories are then deleted in reverse order, so deeper
	 * ones, by then empty, go before their parents, and the root goes last.
	 */
	private void deleteDir(File file, boolean needEventBus) {
		LinkedList<File> fPath = new LinkedList<File>();
		try {
			File[] dirs = file.listFiles();
			if (dirs != null) {
				int i = 0;
				while (i < dirs.length) {
					if (dirs[i].isDirectory()) {
						fPath.add(dirs[i]);
					} else {
						deleteFileEntry(dirs[i], needEventBus);
					}
					i++;
				}
				List<File> folders = new LinkedList<File>();
				while (!fPath.isEmpty()) {
					File tempPath = fPath.removeFirst();
					if (tempPath.isDirectory()) {
						folders.add(tempPath);
						try {
							File[] files = tempPath.listFiles();
							if (files != null) {
								int j = 0;

								while (j < files.length) {
									if (files[j].isDirectory()) {
										fPath.add(files[j]);
									} else {
										deleteFileEntry(files[j], needEventBus);
									}
									j++;
								}

							}
						} catch (OutOfMemoryError ignored) {
							// skip this folder's contents and go on
						}
					} else {
						deleteFileEntry(tempPath, needEventBus);
					}
				}
				int count = folders.size();
				while (count > 0) {
					this.deletedCount++;
					folders.get(count - 1).delete();
					// Folder deletions also advance the count and post progress on multiples of
					// updateInterval, whether or not the delete succeeded.
					if (needEventBus && this.deletedCount % this.updateInterval == 0) {
						SystemClock.sleep(20);
						postDeleted(folders.get(count - 1).getPath());
					}
					count--;
				}
				fPath.clear();
				folders.clear();
				file.delete();
			} else {
				// listFiles returns null for a plain file or an unreadable directory, so the path
				// is treated as a single file.
				deleteFileEntry(file, needEventBus);
			}

		} catch (OutOfMemoryError ignored) {
			// give up on this tree
		}
	}

	/**
	 * Counts the entry before deleting it. In large-file mode, a file over 500 KB (512,000 bytes)
	 * whose path lacks the fixed marker and that passes the media-type check is registered with
	 * the service first. Progress is posted only when delete returns true and the count is a
	 * multiple of updateInterval.
	 */
	private void deleteFileEntry(File file, boolean needEventBus) {
		this.deletedCount++;
		if (this.largeFileMode && file.length() > 500 * 1024
				&& !file.getPath().contains(StringDecryptor.decode(""))) {
			if (StorageHelper.isSupportedMediaFile(file.getPath())) {
				StorageHelper.registerFile(this.service, file.getPath());
			}
		}
		if (file.delete() && needEventBus && this.deletedCount % this.updateInterval == 0) {
			SystemClock.sleep(20);
			postDeleted(file.getPath());
		}
	}

	/**
	 * Lazily creates the singleton; later calls return it and ignore their argument.
	 */
	public static JunkCleaner getInstance(EcSecurityLocalService service) {
		if (instance == null)
			instance = new JunkCleaner(service);
		return instance;
	}

	/**
	 * Handles one delete request, and the first matching branch wins. Category 4 deletes nothing
	 * and only re-posts the item's progress. State 1 on API 22 or lower runs the storage cleanup.
	 * A ClearModel cleans its entries, and category 5 cleans each package name. States 2, 4, 41,
	 * 5, 7 and 6 clean the paths in their matching set when it is non-null; otherwise the item's
	 * fileName is cleaned. With event index 1, each path is posted before it is cleaned and deeper
	 * progress posts are enabled.
	 */
	@Subscribe
	public final void onEventAsync(JunkCursor event) {

		String key;
		BaseJunk delFile;

		this.largeFileMode = ((EcApplication) this.service
				.getApplication()).getGlobalSettingPreference().getBoolean(StringDecryptor.decode(""), false);

		int type = event.getIndex();
		this.deletedCount = 0;
		delFile = event.getJunk();

		if (((JunkItem)delFile.getPayload()).category == 4) {
			EventBus.getDefault().post(new ItemGroup(
					((JunkItem)delFile.getPayload()).progress, 0));
		} else if (((JunkItem)delFile.getPayload()).state == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			StorageCleaner.startCleanup(this.service);
			if (type == 1) {
				postDeleted(((JunkItem)delFile.getPayload()).path);
			}

		} else if ((delFile instanceof ClearModel)) {
			for (ExpandableContent item : (List<ExpandableContent>) ((ClearModel)delFile)
					.getContents()) {
				if (item == null) {
					continue;
				}

				// Grouped entries clean every member path without progress posts, whatever the
				// index.
				if (item.grouped) {
					for (String path : (List<String>) item.members) {
						cleanPath(new File(path), false);
					}
					continue;
				}
				// Ungrouped entries hold their path in packageName, and their progress posts
				// follow the event index.
				if (item.packageName != null) {
					if (type == 1) {
						cleanPath(new File(item.packageName), true);
					} else {
						cleanPath(new File(item.packageName), false);
					}
				}
			}
		}

		else if (((JunkItem)delFile.getPayload()).category == 5) {
			// Category 5 items must be PackageGroup instances whose names are paths; empty names
			// are skipped.
			for (Iterator<String> it = ((List<String>) ((PackageGroup)delFile)
					.getNames()).iterator(); it.hasNext();) {
				key = it.next();
				if (!"".equals(key)) {
					if (type == 1) {
						postDeleted(key);
						cleanPath(new File(key), true);
					} else {
						cleanPath(new File(key), false);
					}
				}
			}

		} else if (((JunkItem)delFile.getPayload()).state == 2 && ((JunkItem)delFile.getPayload()).excludedPaths != null) {
			for (Iterator<String> it = ((Set<String>) ((JunkItem)delFile.getPayload()).excludedPaths).iterator(); it.hasNext();) {
				key = it.next();
				if (type == 1) {
					postDeleted(key);
					cleanPath(new File(key), true);
				} else {
					cleanPath(new File(key), false);
				}
			}

		} else if (((JunkItem)delFile.getPayload()).state == 4 && ((JunkItem)delFile.getPayload()).filePaths != null) {
			for (Iterator<String> it = ((Set<String>) ((JunkItem)delFile.getPayload()).filePaths).iterator(); it.hasNext();) {
				key = it.next();
				if (type == 1) {
					postDeleted(key);
					cleanPath(new File(key), true);
				} else {
					cleanPath(new File(key), false);
				}
			}

		} else if (((JunkItem) delFile.getPayload()).state == 41 && ((JunkItem) delFile.getPayload()).filePaths != null) {
			// State 41 reads the same filePaths set as state 4.
			for (Iterator<String> it = ((Set<String>) ((JunkItem) delFile.getPayload()).filePaths).iterator(); it.hasNext();) {
				key = it.next();
				if (type == 1) {
					postDeleted(key);
					cleanPath(new File(key), true);
				} else {
					cleanPath(new File(key), false);
				}
			}
		}else if (((JunkItem)delFile.getPayload()).state == 5 && ((JunkItem)delFile.getPayload()).whitelist != null) {
			for (Iterator<String> it = ((Set<String>) ((JunkItem)delFile.getPayload()).whitelist).iterator(); it.hasNext();) {
				key = it.next();
				if (type == 1) {
					postDeleted(key);
					cleanPath(new File(key), true);
				} else {
					cleanPath(new File(key), false);
				}
			}

		} else if (((JunkItem)delFile.getPayload()).state == 7 && ((JunkItem)delFile.getPayload()).tags != null) {
			for (Iterator<String> it = ((Set<String>) ((JunkItem)delFile.getPayload()).tags).iterator(); it.hasNext();) {
				key = it.next();
				if (type == 1) {
					postDeleted(key);
					cleanPath(new File(key), true);
				} else {
					cleanPath(new File(key), false);
				}
			}

		} else if (((JunkItem)delFile.getPayload()).state == 6 && ((JunkItem)delFile.getPayload()).blacklist != null) {
			for (Iterator<String> it = ((Set<String>) ((JunkItem)delFile.getPayload()).blacklist).iterator(); it.hasNext();) {
				key = it.next();
				if (type == 1) {
					postDeleted(key);
					cleanPath(new File(key), true);
				} else {
					cleanPath(new File(key), false);
				}
			}

		} else if (delFile != null && delFile.getPayload() != null && ((JunkItem)delFile.getPayload()).fileName != null) {
			if (type == 1) {
				postDeleted(((JunkItem)delFile.getPayload()).fileName);
			}
			cleanPath(new File(((JunkItem)delFile.getPayload()).fileName), true);
		}
		// The closing SizeFormatter post is skipped for category 4, which deleted nothing.
		if (type == 1 && ((JunkItem)delFile.getPayload()).category != 4) {
			EventBus.getDefault().post(new SizeFormatter());
		}
	}

	/**
	 * Cleans a whole ClearModel like the ClearModel branch above, but never posts progress.
	 * deletedCount is not reset here, so it carries on from the previous event.
	 */
	@Subscribe
	public final void onEventAsync(ModelHolder event) {
		ClearModel model = event.getModel();

		this.largeFileMode = ((EcApplication) this.service
				.getApplication()).getGlobalSettingPreference().getBoolean(StringDecryptor.decode(""), false);
		for (ExpandableContent item : (List<ExpandableContent>) model.getContents()) {
			if (item == null)
				continue;
			if (item.grouped) {
				for (String path : (List<String>) item.members) {
					cleanPath(new File(path), false);
				}
				continue;
			}

			if (item.packageName != null) {
				cleanPath(new File(item.packageName), false);
			}
		}
	}

	/**
	 * Answers a ProgressHandler by posting a ResultSorter; nothing else changes.
	 */
	@Subscribe
	public final void onEventAsync(ProgressHandler event) {
		EventBus.getDefault().post(new ResultSorter());
	}

	/**
	 * Forgets the current scanner so the next FilterRule event can build a fresh one.
	 */
	@Subscribe
	public final void onEventAsync(PathMatcher event) {
		task = null;
	}

	/**
	 * Runs startScan on the delivering thread, which may block in its 20 ms polling loop until the
	 * service is ready.
	 */
	@Subscribe
	public final void onEventAsync(FilterRule event) {
		startScan();
	}

	/**
	 * Sets cancelled to break startScan's wait, then either tells a running scanner to stop or,
	 * with no scanner, posts the fixed sequence of count, defaults and int events itself; the
	 * scanner reference is dropped either way.
	 */
	@Subscribe
	public final void onEventAsync(ItemComparator event) {
		this.cancelled = true;
		if (task != null) {
			task.cancelScan();
		} else {
			EventBus.getDefault().post(new CountBox(5));
			EventBus.getDefault().post(new CountBox(3));
			EventBus.getDefault().post(new CountBox(4));
			EventBus.getDefault().post(new CountBox(2));
			EventBus.getDefault().post(new Defaults());
			EventBus.getDefault().post(new IntBox(2));
		}
		task = null;
	}

}
