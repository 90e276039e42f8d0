/*
 * Plain data row for the ad table, with one field per column in AdDatabaseHelper.
 */
package com.mobile.trsh.power.boost.adtfs.internal.storage;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class AdRecord {
	public String name = StringDecryptor.decode("");
	public String url = "";
	public int startHour = 0;
	public int endHour = 0;
	public int weight = 0;
	public int showCount = 0;

	public AdRecord() {
	}

	/**
	 * Sets the three given fields and zeroes showCount, while name and url keep their
	 * initializers.
	 */
	public AdRecord(int startHour, int weight, int endHour) {
		this.startHour = startHour;
		this.weight = weight;
		this.endHour = endHour;
		showCount = 0;
	}
}
