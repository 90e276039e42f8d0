/*
 * Mutable pairing of a BaseJunk with an integer index that starts at zero; the accessors only read
 * and write the two fields.
 */
package com.mobile.power.boost.junk.model;

public final class JunkCursor {
    private BaseJunk junk;
    private int index = 0;

    public final BaseJunk getJunk() {
        return junk;
    }

    public final int getIndex() {
        return index;
    }

    public final void setJunk(BaseJunk baseJunk) {
        junk = baseJunk;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
