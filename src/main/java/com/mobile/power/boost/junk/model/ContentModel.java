/*
 * Keeps every added object in contents and, only while tracking is true, also in visibleContents;
 * the constructor starts with tracking off and both lists empty.
 */
package com.mobile.power.boost.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentModel extends BaseJunk implements Serializable {
    List contents;
    boolean tracking;
    List visibleContents;

    public ContentModel() {
        tracking = false;
        contents = new ArrayList();
        visibleContents = new ArrayList();
    }

    public void addContent(Object content) {
        contents.add(content);
        if (tracking) {
            visibleContents.add(content);
        }
    }

    public List getContents() {
        return contents;
    }
}
