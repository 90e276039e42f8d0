/*
 * Stores an int value that starts at zero and can be set, with no getter in this class.
 */
package com.mobile.trsh.power.boost.common.data;

public class ValueSetter {
    int value = 0;

    public ValueSetter() {
        super();
    }

    public final void setValue(int value) {
        this.value = value;
    }

}
