/*
 * Wraps one JunkItem given at construction, and getItem returns whatever was stored, including
 * null.
 */
package com.mobile.trsh.power.boost.common.data;

import com.mobile.power.boost.junk.model.JunkItem;

public final class JunkItemHolder {

    private JunkItem item = null;

    public JunkItemHolder(JunkItem item) {
        super();
        this.item = item;
    }

    public final JunkItem getItem() {
        return item;
    }

}
