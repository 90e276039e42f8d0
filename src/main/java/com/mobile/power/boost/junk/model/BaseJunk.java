/*
 * Common node type holding an untyped payload, a count and a selection flag; MergedJunkGroup casts
 * child payloads to JunkItem and its own payload to ScanStats.
 */
package com.mobile.power.boost.junk.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {
    Object payload;
    public int count;
    public boolean selected;

    public BaseJunk() {
        selected = false;
        count = 0;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
