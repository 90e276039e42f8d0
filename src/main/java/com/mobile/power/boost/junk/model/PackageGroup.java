/*
 * Child node that keeps a list of file names; MergedJunkGroup adds each name once and sums its
 * size into this node's payload.
 */
package com.mobile.power.boost.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PackageGroup extends BaseJunk implements Serializable {
    List names = null;

    public PackageGroup() {
        names = new ArrayList();
    }

    public final List getNames() {
        return this.names;
    }
}
