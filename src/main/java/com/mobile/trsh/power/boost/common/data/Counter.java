/*
 * Exposes two mutable static ints and a static counter that starts at zero and is never changed
 * inside this class.
 */
package com.mobile.trsh.power.boost.common.data;

public class Counter {
    public static int VALUE_ONE = 1;
    public static int VALUE_TWO = 2;
    private static int counter = 0;

    public static int getCounter() {
        return counter;
    }
}
