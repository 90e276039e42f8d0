/*
 * Holds two public mutable ints, first and second, which the constructor sets and callers may
 * overwrite directly.
 */
package com.mobile.trsh.power.boost.common.data;

public class IntPair {


    public int second = 0;
    public int first = 0;

    public IntPair(int first, int second) {
        super();
        this.second = second;
        this.first = first;
    }

}
