/*
 * Stores a private name through a setter and declares no getter.
 */
package com.mobile.power.boost.junk.model;

public final class NameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }
}
