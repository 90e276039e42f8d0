/*
 * A plain value type for one quick-link tile, holding a title, a URL and an icon resource. It also
 * has a factory for the default links that the navigation screen shows on its first pager page.
 */
package com.mobile.trsh.power.boost.browser.navigation;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class QuickLink {
    public String title;
    public String url;
    /**
     * Drawable resource id, passed straight to ImageView.setImageResource when a tile is bound.
     */
    public int iconRes;

    public QuickLink(String title, String url, int iconRes) {
        this.title = title;
        this.url = url;
        this.iconRes = iconRes;
    }

    /**
     * Builds a new list of seven links on each call, in the order the grid shows them. Titles and
     * URLs come from StringDecryptor, and the icons are the app's mipmap resources.
     */
    public static final List<QuickLink> defaultLinks() {
        List<QuickLink> links = new ArrayList<>();
        links.add(new QuickLink(StringDecryptor.decode(""), StringDecryptor.decode(""), R.mipmap.browser_safe_facebook_icon));
        links.add(new QuickLink(StringDecryptor.decode(""), StringDecryptor.decode(""), R.mipmap.browser_safe_google_icon));
        links.add(new QuickLink(StringDecryptor.decode(""), StringDecryptor.decode(""), R.mipmap.browser_safe_amazon_icon));
        links.add(new QuickLink(StringDecryptor.decode(""), StringDecryptor.decode(""), R.mipmap.browser_safe_ebay_icon));
        links.add(new QuickLink(StringDecryptor.decode(""), StringDecryptor.decode(""), R.mipmap.browser_safe_twitter_icon));
        links.add(new QuickLink(StringDecryptor.decode(""), StringDecryptor.decode(""), R.mipmap.browser_safe_yahoo_icon));
        links.add(new QuickLink(StringDecryptor.decode(""), StringDecryptor.decode(""), R.mipmap.browser_safe_booking_icon));
        return links;
    }
}
