/*
 * Holds shared strings: analytics event identifiers decoded when the class initializes, plus plain
 * preference and key names. BoostNotifier logs its close-button event under eventName, and the
 * rest are read by other classes.
 */
package com.mobile.trsh.power.boost.common;

/**
 * 描述：这个类是友盟统计的条件值
 */
public class EventNames {

	/**
	 * Each value here is computed during static initialization, so the first access to any decoded
	 * field runs every decode call in the class.
	 */
	public static final String eventA = StringDecryptor.decode("");
	public static final String eventB = StringDecryptor.decode("");
	public static final String eventC = StringDecryptor.decode("");
	public static final String eventD = StringDecryptor.decode("");
	public static final String eventE = StringDecryptor.decode("");
	public static final String eventF = StringDecryptor.decode("");
	public static final String eventG = StringDecryptor.decode("");
	public static final String eventH = StringDecryptor.decode("");
	public static final String eventI = StringDecryptor.decode("");
	public static final String eventJ = StringDecryptor.decode("");
	public static final String eventK = StringDecryptor.decode("");
	public static final String eventLower = StringDecryptor.decode("");
	public static final String eventM = StringDecryptor.decode("");
	public static final String eventN = StringDecryptor.decode("");
	public static final String eventO = StringDecryptor.decode("");
	public static final String eventP = StringDecryptor.decode("");
	public static final String eventQ = StringDecryptor.decode("");
	public static final String eventR = StringDecryptor.decode("");
	public static final String eventS = StringDecryptor.decode("");
	public static final String eventT = StringDecryptor.decode("");
	public static final String eventU = StringDecryptor.decode("");
	public static final String eventV = StringDecryptor.decode("");
	public static final String eventW = StringDecryptor.decode("");
	public static final String eventX = StringDecryptor.decode("");
	public static final String eventY = StringDecryptor.decode("");
	public static final String eventZ = StringDecryptor.decode("");

	public static final String eventUpperA = StringDecryptor.decode("");
	public static final String eventUpperB = StringDecryptor.decode("");
	/**
	 * The only mutable field; any class may overwrite it, so its value is whatever the last writer
	 * stored.
	 */
	public static String currentValue = "";

	public static final String eventUpperD=StringDecryptor.decode("");
	public static final String eventUpperE=StringDecryptor.decode("");
	public static final String eventUpperF=StringDecryptor.decode("");
	public static final String eventUpperG=StringDecryptor.decode("");
	public static final String eventUpperH=StringDecryptor.decode("");

	public static final String eventUpperI=StringDecryptor.decode("");
	public static final String eventUpperJ=StringDecryptor.decode("");
	public static final String eventUpperK=StringDecryptor.decode("");

	/**
	 * BoostNotifier logs the close-button analytics event under this name.
	 */
	public static final String eventName=StringDecryptor.decode("");

	public static final String eventUpperM = StringDecryptor.decode("");
	public static final String eventUpperN = StringDecryptor.decode("");

	/**
	 * These aliases refer to the same strings as eventA and eventI, so either name logs the same
	 * event identifier.
	 */
	public static final String EVENT_A = eventA;
	public static final String EVENT_I = eventI;
	/**
	 * Plain literals are compile-time constants that callers inline, unlike the decoded fields
	 * above; changing one needs callers recompiled, and reading one does not initialize this
	 * class.
	 */
	public static final String PREFS_NAME = "junk_clean_time";
	public static final String prefsName = "location_info";
	public static final String JUNK_CLEAN_CLICK = "junk_clean_click";
	public static final String OPEN_FROM_DATA = "open_from_data";
	public static final String serviceStartEvent = "service_start";
	/**
	 * The platform's boot-completed broadcast action, taken from Intent.
	 */
	public static final String bootAction = android.content.Intent.ACTION_BOOT_COMPLETED;

}
