/*
 * Wraps one mutable long size, first set by the constructor.
 */
package com.mobile.power.boost.junk.model;

public class SizeHolder {

    public long size;

    public SizeHolder(long size) {
        this.size = size;
    }

}
