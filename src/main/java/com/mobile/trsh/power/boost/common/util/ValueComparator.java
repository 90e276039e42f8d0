/*
 * Calling Long.compare with the arguments swapped sorts in descending order, and avoids the
 * overflow that subtracting two longs could hit.
 */
package com.mobile.trsh.power.boost.common.util;

import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;

import java.util.Comparator;

/**
 * Orders boost list entries by the memory they hold, largest first.
 */
public class ValueComparator implements Comparator<ProcessInfoBean> {
    @Override
    public int compare(ProcessInfoBean lhs, ProcessInfoBean rhs) {
        return Long.compare(rhs.getMemorySize(), lhs.getMemorySize());
    }
}
