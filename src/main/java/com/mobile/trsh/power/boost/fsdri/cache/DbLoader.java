/*
 * Loads the asset data once, on a background thread started by the lazily created singleton, and
 * mirrors completion into the application's loading flag. isReady stays false until loadData
 * returns; if loadData throws, both flags stay false.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.util.AssetDataLoader;
import com.mobile.trsh.power.boost.main.EcApplication;

public final class DbLoader {
	private EcSecurityLocalService service;
	private AssetDataLoader cleaner;

	// true once the data has finished loading
	private boolean ready = true;

	private EcApplication app = null;
	private static DbLoader instance = null;

	/**
	 * Clears both flags before starting the thread, so callers see not-ready until the load ends.
	 */
	private DbLoader(EcSecurityLocalService service) {
		this.service = service;
		app = (EcApplication) service.getApplication();
		ready = false;
		app.setDBLoadingFinished(false);
		this.cleaner = new AssetDataLoader();
		Runnable load = new Runnable() {

			@Override
			public void run() {
				loadDatabase();
			}
		};
		new Thread(load).start();
	}


	private void loadDatabase() {
		try {
			ready = false;
			cleaner.loadData(this.service);
			ready = true;
			app.setDBLoadingFinished(true);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Later calls return the first instance and ignore their argument.
	 */
	public static DbLoader getInstance(EcSecurityLocalService service) {
		if (instance != null)
			return instance;
		instance = new DbLoader(service);
		return instance;
	}

	public final AssetDataLoader getCleaner() {
		return this.cleaner;
	}

	public final boolean isReady() {
		return ready;
	}
}
