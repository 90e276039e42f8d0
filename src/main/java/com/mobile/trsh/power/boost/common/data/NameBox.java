/*
 * Holds one name string set at construction and returns it through a final getter.
 */
package com.mobile.trsh.power.boost.common.data;

public final class NameBox {

    private String name;

    public NameBox(String name) {
        super();
        this.name = name;
    }

    public final String getName() {
        return name;
    }

}
