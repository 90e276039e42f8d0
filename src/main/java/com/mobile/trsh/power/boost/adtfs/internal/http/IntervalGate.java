/*
 * Rate-limits an action per id. isIntervalElapsed returns true at most once per configured
 * interval, and it records the time whenever it does so.
 */
package com.mobile.trsh.power.boost.adtfs.internal.http;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;

public class IntervalGate {
	private long lastTime;
	private long currentTime;
	private long intervalMillis = 1000 * 30;
	private Context context;

	public IntervalGate(Context context, int id) {
		// configured interval is in seconds; non-positive keeps the default
		long interval = ShortcutSettings.getRequestInterval(context, id);
		if (interval > 0) {
			intervalMillis = interval * 1000;
		}
		this.context = context;
	}

	/**
	 * lastTime starts at 0, so the first call returns true. For example, with a 30-second
	 * interval, after a true result at time t every call returns false until t+30000 ms. This
	 * method is not synchronized.
	 */
	public boolean isIntervalElapsed() {
		boolean elapsed = false;
		currentTime = System.currentTimeMillis();
		if ((currentTime - lastTime) >= intervalMillis) {
			elapsed = true;
			lastTime = currentTime;
		}
		return elapsed;
	}
}
