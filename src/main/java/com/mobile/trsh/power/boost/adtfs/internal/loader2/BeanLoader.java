/*
 * Loads ad records for a type from the local database and converts them to AdInfo entries. When no
 * records are stored, it falls back to a plan built by RequestPlanBuilder. loadEntries calls
 * loadRecords and then maps each record through toEntry.
 */
package com.mobile.trsh.power.boost.adtfs.internal.loader2;

import com.mobile.trsh.power.boost.adtfs.external.config.AdTypeMapper;
import com.mobile.trsh.power.boost.adtfs.external.config.RequestPlanBuilder;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.storage.AdDatabaseHelper;
import com.mobile.trsh.power.boost.adtfs.internal.storage.AdRecord;
import com.mobile.trsh.power.boost.common.util.FormatUtils;
import com.mobile.trsh.power.boost.main.EcApplication;

import java.util.ArrayList;

public class BeanLoader {

	/**
	 * An empty query result triggers RequestPlanBuilder. Any exception yields null, so callers
	 * must check for it.
	 */
	public static ArrayList<AdRecord> loadRecords(int type) {
		ArrayList<AdRecord> ret = null;
		try {
			AdDatabaseHelper helper = new AdDatabaseHelper(EcApplication.context);
			ret = helper.queryRecords(type);
			
			if(ret == null || ret.size() <= 0) {				
				ret = RequestPlanBuilder.buildRequestPlan(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * Returns null exactly when loadRecords does. Otherwise it returns one entry per record, in
	 * the same order.
	 */
	public static ArrayList<AdInfo> loadEntries(int type) {
		ArrayList<AdRecord> beans = loadRecords(type);
		if (beans == null) {
			return null;
		}
		ArrayList<AdInfo> entries = new ArrayList<AdInfo>();
		for (AdRecord bean : beans) {
			entries.add(toEntry(bean));
		}
		return entries;
	}
	
	/**
	 * weight is copied into subtype and endHour into category. An empty url is replaced with a
	 * value from AdTypeMapper.
	 */
	private static AdInfo toEntry(AdRecord bean) {
		AdInfo entry = new AdInfo();
		entry.setSubtype(bean.weight);
		entry.setCategory(bean.endHour);
		String url = bean.url;
		if (FormatUtils.isEmpty(url)) {
			url = AdTypeMapper.mapTypeToString(bean);
		}
		entry.setUnitId(url);
		return entry;
	}

}
