/*
 * Reads a stored JSON string from the app's preferences and exposes one location value from it,
 * falling back to the device country code. The constructor parses the string once and keeps the
 * JSONObject. getLocation then tries readLocationFromJson first and DeviceInfo second.
 */
package com.mobile.trsh.power.boost.adtfs.internal.bean;

import android.content.Context;

import com.mobile.trsh.power.boost.common.EventNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.common.util.DeviceInfo;
import com.mobile.trsh.power.boost.common.util.FormatUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {
	private JSONObject json;

	/**
	 * An absent, empty or unparsable preference leaves json null, which readLocationFromJson
	 * treats as having no value.
	 */
	public LocationInfoBean(Context context) {
		String loc = (String) AppHelper.getPref(
				context.getApplicationContext(), EventNames.prefsName,
				StringDecryptor.decode(""), String.class, "");
		if (loc != null && loc.length() > 0) {
			try {
				json = new JSONObject(loc);
			} catch (Exception e) {
				json = null;
			}
		}
	}

	/**
	 * Returns the JSON value when FormatUtils.isEmpty reports it non-empty, and otherwise the
	 * device country code.
	 */
	public String getLocation() {
		String loc = readLocationFromJson();
		if (FormatUtils.isEmpty(loc)) {
			loc = DeviceInfo.getCountryCode();
		}
		return loc;
	}

	/**
	 * Any exception while reading the key is swallowed, and the decoded default is returned
	 * instead.
	 */
	public String readLocationFromJson() {
		String loc = StringDecryptor.decode("");
		try {
			if (json != null) {
				if (json.has(StringDecryptor.decode(""))) {
					loc = json.getString(StringDecryptor.decode(""));
				}
			}
		} catch (Exception e) {
		}
		return loc;
	}

}
