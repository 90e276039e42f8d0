/*
 * Holds five integer schedule settings and converts them to and from a single delimited string.
 * serialize joins the fields in the same order that the String constructor reads them back. The
 * defaults are 0, 0, 24, 1 and 1.
 */
package com.mobile.trsh.power.boost.adtfs.internal.bean;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.FormatUtils;

public class ScheduleBean {
	public int state = 0;
	public int minute = 0;
	public int maxCount = 24;
	public int intervalDays = 1;
	public int priority = 1;

	public ScheduleBean() {
	}

	/**
	 * A string is applied only when splitting it gives exactly five tokens. If a token fails to
	 * parse, fields assigned before it keep their new values and the rest keep their defaults.
	 */
	public ScheduleBean(String data) {
		if (!FormatUtils.isEmpty(data)) {
			String[] token = data.split(StringDecryptor.decode(""));
			if (token != null && token.length == 5) {
				try {
					state = Integer.valueOf(token[0]);
					minute = Integer.valueOf(token[1]);
					maxCount = Integer.valueOf(token[2]);
					intervalDays = Integer.valueOf(token[3]);
					priority = Integer.valueOf(token[4]);
				} catch (Exception e) {
				}
			}
		}
	}

	public String serialize() {
		return state + StringDecryptor.decode("") + minute + StringDecryptor.decode("")
				+ maxCount + StringDecryptor.decode("") + intervalDays + StringDecryptor.decode("")
				+ priority;
	}

	/**
	 * Restores the same defaults as the field initializers.
	 */
	public void reset() {
		state = 0;
		minute = 0;
		maxCount = 24;
		intervalDays = 1;
		priority = 1;
	}
}
