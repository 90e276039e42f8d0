package com.mobile.trsh.power.boost.common.data;

public class IntBox {
    int value;

    public IntBox(int someValue) {
        super();
        this.value = someValue;
    }

    public int getValue() {
        return value;
    }

}
