/*
 * Named path entry with public flags; each new instance starts checked, unlocked and without file
 * filtering, and the constructor sets the first two again.
 */
package com.mobile.power.boost.junk.bean;

import java.io.Serializable;

public final class SelectablePath implements Serializable {
    public boolean checked = true;
    public boolean locked = false;
    public boolean filterFiles = false;
    public String name;
    public String path;

    public SelectablePath(String name, String path) {
        this.name = name;
        this.path = path;
        this.checked = true;
        this.locked = false;
    }
}
