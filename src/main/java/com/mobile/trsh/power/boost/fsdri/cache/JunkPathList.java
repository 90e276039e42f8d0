package com.mobile.trsh.power.boost.fsdri.cache;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public final class JunkPathList {

	public static List<String> getPaths() {
		List<String> paths = new ArrayList<String>();
		paths.add(StringDecryptor.decode(""));
		return paths;
	}
}
