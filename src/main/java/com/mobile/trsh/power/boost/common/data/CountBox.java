/*
 * Wraps a single int count that is fixed at construction and read through a final getter.
 */
package com.mobile.trsh.power.boost.common.data;

public class CountBox {
    int count;

    public CountBox(int count) {
        super();
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

}
