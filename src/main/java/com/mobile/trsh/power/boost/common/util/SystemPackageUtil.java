/*
 * Builds sets of package names for use as whitelists: installed system apps minus an exclusion
 * list from StringListProvider, two fixed sets of decrypted constants, and the packages of
 * installed input methods. Each method is static and independent and returns a new HashSet, so
 * repeated names collapse into one entry. The two Context-based methods swallow every exception
 * and return whatever was collected before the failure, which may be an empty set.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemPackageUtil {
	/**
	 * 获取系统应用
	 */
	public static Set<String> getSystemWhiteList(Context context) {
		Set<String> list = new HashSet<String>();
		try {
			PackageManager pm = context.getPackageManager();
			// Flags 0 asks for basic PackageInfo only; the loop reads just applicationInfo flags
			// and packageName from each entry.
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			int count = packages.size();
			// Fetched once before the loop; each system package is then checked against it with a
			// linear contains scan.
			ArrayList<String> excludedPackages = StringListProvider.getWhiteListExcludedPackages();
			for (int i = 0; i < count; i++) {
				ApplicationInfo ai = packages.get(i).applicationInfo;
				// FLAG_SYSTEM is the lowest bit, so the AND is either 0 or 1 and the > 0 test
				// can't be fooled by a negative result; e.g. flags 0x1 gives 1 and counts as a
				// system app.
				if (((ai.flags & ApplicationInfo.FLAG_SYSTEM) > 0)) {
					if (!excludedPackages.contains(ai.packageName)) {
						list.add(ai.packageName);
					}
				}
			}
		} catch (Exception e) {
		}
		// Also reached after a caught exception, so a failure midway through the loop yields only
		// the packages added so far, and a null context yields an empty set.
		return list;
	}

	/**
	 * Adds each decrypted constant in turn; because the result is a HashSet, constants that
	 * decrypt to the same value count once, so the set can hold fewer entries than there are add
	 * calls.
	 */
	public static Set<String> getDefaultWhiteList() {
		Set<String> list = new HashSet<String>();
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		return list;
	}

	/**
	 * Same pattern as getDefaultWhiteList, but with four decrypted constants, so the returned set
	 * holds at most four entries.
	 */
	public static Set<String> getSecondaryWhitelist(){
		Set<String> list = new HashSet<String>();
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		list.add(StringDecryptor.decrypt(""));
		return list;
	}

	/**
	 * 获取输入法应用
	 */
	public static Set<String> getInputMethodPackages(Context context) {
		// Starts empty and stays empty if the context is null or the service lookup returns null,
		// because the resulting NullPointerException is caught.
		Set<String> list = new HashSet<String>();
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// One package can supply several input methods; the set keeps its name only once.
			for (InputMethodInfo info : imm.getInputMethodList()) {
				list.add(info.getPackageName());
			}
		} catch (Exception e) {
		}
		return list;
	}
}
