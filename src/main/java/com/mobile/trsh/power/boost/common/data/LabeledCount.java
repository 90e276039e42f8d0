/*
 * Pairs a fixed label with a public count that starts at zero and can be changed directly through
 * the field.
 */
package com.mobile.trsh.power.boost.common.data;

public class LabeledCount {
    private String label = "";
    public int count = 0;

    public LabeledCount(String label) {
        super();
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
