/*
 * Stores a limit from the constructor and a value set later, and setValue does not compare the
 * value against the limit.
 */
package com.mobile.trsh.power.boost.common.data;

public class LimitedBox {
    int limit;
    int value;

    public LimitedBox(int limit) {
        super();
        this.limit = limit;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
