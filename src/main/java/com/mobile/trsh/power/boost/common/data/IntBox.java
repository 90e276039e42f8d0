/*
 * Carries one int value that is set by the constructor and returned by getValue.
 */
package com.mobile.trsh.power.boost.common.data;

public class IntBox {
    int value;

    public IntBox(int value) {
        super();
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
