package com.mobile.trsh.power.boost.fsdri.cache;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public final class JunkPathList {

	public static ArrayList<String> getPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(StringDecryptor.decode(""));
		return paths;
	}

	/** Lower-case folder keywords that mark an APK's folder as one not to pre-select; the tree ships none. */
	public static List<String> getKeywords() {
		return new ArrayList<String>();
	}
}
