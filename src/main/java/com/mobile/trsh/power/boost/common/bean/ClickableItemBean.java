/*
 * Mutable holder for one row of a clickable list: a checked flag, display texts, an icon resource
 * id and a click listener, each reached through its getter or setter.
 */
package com.mobile.trsh.power.boost.common.bean;

import android.view.View;

public class ClickableItemBean {
    /**
     * Selection state stays false until setChecked is called; the bean only stores it, and nothing
     * here reacts when it changes.
     */
    private boolean checked;
    private String label;
    private String type;
    private String subtitle;
    private String actionText;
    /**
     * Listener kept exactly as given, possibly null; the bean never attaches it to a view itself.
     */
    private View.OnClickListener clickListener;
    private String tag;
    /**
     * 图标资源
     */
    private int iconResId;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public String getTag() {
        return tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setType(String type) {
        this.type = type;
    }
}
