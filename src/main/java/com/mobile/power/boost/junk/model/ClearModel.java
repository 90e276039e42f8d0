/*
 * ContentModel for ExpandableContent entries; addExpandableContent just forwards to addContent.
 */
package com.mobile.power.boost.junk.model;

import java.io.Serializable;

public final class ClearModel extends ContentModel implements Serializable {
    public final void addExpandableContent(ExpandableContent expandableContent) {
        addContent(expandableContent);
    }
}
