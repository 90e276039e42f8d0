/*
 * Orders process-info beans by cpuTime, largest first, so with values 5 and 9 the 9 sorts first;
 * equal values compare as 0, and any other argument type throws ClassCastException.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;

import java.util.Comparator;

final class CacheSizeComparator implements Comparator {
	@Override
	public int compare(Object first, Object second)
	{
		return this.compareBySize((ProcessInfoBean) first, (ProcessInfoBean) second);
	}

	public final int compareBySize(ProcessInfoBean first, ProcessInfoBean second) {
		if (first.cpuTime > second.cpuTime) {
			return -1;
		}
		if (first.cpuTime < second.cpuTime) {
			return 1;
		}
		return 0;
	}
}
