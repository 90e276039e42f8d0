/*
 * Serializable plain record for one listed item, holding id, score, rank, texts, link, package
 * name and an integer defaultChecked flag.
 */
package com.mobile.trsh.power.boost.common.util;

import java.io.Serializable;

public final class ItemInfo implements Serializable {
    public int id;
    public int score;
    public String title;
    public int rank;
    public String iconUrl;
    public String description;
    public String link;
    public String packageName;
    public String appName;
    public String label;
    public int defaultChecked;
}
