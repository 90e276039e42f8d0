/*
 * Mutable holder for one bookmark: a title and URL with getters and setters, plus a checked flag
 * that only has a setter.
 */
package com.mobile.trsh.power.boost.browser.search;

/**
 * 书签条目
 */
public class BookmarkEntry {

    private String title;

    private String url;

    private boolean checked;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
