/*
 * Mutable holder for a name, path, untyped children list and state flags; enabled, expanded and
 * visible start true, and the other flags start false.
 */
package com.mobile.power.boost.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScanConfig implements Serializable {
    public ArrayList children;
    public boolean dirty = false;
    public boolean enabled = true;
    public boolean expanded = true;
    public boolean hidden = false;
    public boolean locked = false;
    public String name;
    public String path;
    public boolean removable = false;
    public boolean selected;
    public boolean visible = true;
}
