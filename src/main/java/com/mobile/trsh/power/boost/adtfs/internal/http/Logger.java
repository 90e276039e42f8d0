/*
 * Logging hook with an empty body, so calls to log have no effect.
 */
package com.mobile.trsh.power.boost.adtfs.internal.http;

public class Logger {
	
	public static void log(String tag, String msg) {
	}
}
