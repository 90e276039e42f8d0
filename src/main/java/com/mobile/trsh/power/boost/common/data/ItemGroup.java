/*
 * Groups either a list of ProcessInfoBean items or a list of name strings under an int type, along
 * with a total, a title and an expanded flag. Which list gets filled depends on the constructor
 * and the type passed to it. Nothing in the class changes title or expanded, so they stay empty
 * and false.
 */
package com.mobile.trsh.power.boost.common.data;

import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {

    private int total = 0;
    private String title = "";
    private boolean expanded = false;
    int type = 0;
    List<ProcessInfoBean> items;

    List<String> names;

    /**
     * Sets only total and type, so getItems and getNames return null for groups built this way.
     */
    public ItemGroup(int total, int type) {
        super();
        this.total = total;
        this.type = type;
    }

    /**
     * The raw list is copied into a new ArrayList, and its element types go unchecked. With type 1
     * the copy goes to items, with type 3 to names, and with any other type, such as 2, both lists
     * stay null. A null list with type 1 or 3 throws NullPointerException, and total stays 0 in
     * every case.
     */
    public ItemGroup(List someItems, int type) {
        super();
        switch (type) {
            case 1:
                this.items = new ArrayList<ProcessInfoBean>(someItems);
                break;
            case 3:
                this.names = new ArrayList<String>(someItems);
                break;
        }
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final List<ProcessInfoBean> getItems() {
        return items;
    }

    public final int getType() {
        return type;
    }

    public final int getTotal() {
        return total;
    }

    public final List<String> getNames() {
        return names;
    }

    public final boolean getExpanded() {
        return expanded;
    }

}
