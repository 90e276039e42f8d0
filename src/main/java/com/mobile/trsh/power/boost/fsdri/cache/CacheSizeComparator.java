package com.mobile.trsh.power.boost.fsdri.cache;

import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;

import java.util.Comparator;

final class CacheSizeComparator implements Comparator {
	@Override
	public int compare(Object sortContact1, Object sortContact2)
	{
		return this.compareBySize((ProcessInfoBean) sortContact1, (ProcessInfoBean) sortContact2);
	}

	public final int compareBySize(ProcessInfoBean v1, ProcessInfoBean v2) {
		if (v1.cpuTime > v2.cpuTime) {
			return -1;
		}
		if (v1.cpuTime < v2.cpuTime) {
			return 1;
		}
		return 0;
	}
}
