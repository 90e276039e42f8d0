/*
 * Tree node with all children in children and, while open, a mirror of them in visibleChildren.
 * add, insert and clear touch the mirror only when open; close empties it and reopen refills it
 * from children.
 */
package com.mobile.power.boost.junk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk {
    public List<BaseJunk> children;
    public boolean open;
    protected List visibleChildren;

    public JunkGroup() {
        open = true;
        children = new ArrayList<BaseJunk>();
        visibleChildren = new ArrayList<BaseJunk>();
    }

    public void add(BaseJunk baseJunk) {
        children.add(baseJunk);
        if (open) {
            visibleChildren.add(baseJunk);
        }
    }

    public void insert(BaseJunk baseJunk, int cursor) {
        children.add(cursor, baseJunk);
        if (open) {
            // Reuses the children index, which is valid because the visible list matches children
            // whenever the group is open.
            visibleChildren.add(cursor, baseJunk);
        }
    }

    public void clear() {
        children.clear();
        if (open) {
            visibleChildren.clear();
        }
    }

    public void close() {
        open = false;
        visibleChildren.clear();
    }

    public List getVisibleChildren() {
        return visibleChildren;
    }

    public List<BaseJunk> getChildren() {
        return children;
    }

    public void reopen() {
        open = true;
        // Assumes the mirror is empty, as close leaves it; reopening a group that is already open
        // would list each child twice.
        visibleChildren.addAll(children);
    }
}
