package com.mobile.trsh.power.boost.common.data;

/**
 * The Class StringBox.
 */
public class StringBox {

    /** The value. */
    private String value = "";

    /**
     * @param value
     *            the value
     */
    public StringBox(String value) {
        this.value = value;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public final String getValue() {
        return value;
    }
}
