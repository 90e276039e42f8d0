package com.facebook.ads;

/** Stand-in for Facebook Audience Network's banner sizes: the placeholder fills its container. */
public class AdSize {
    /**
     * This size carries no width or height, unlike Audience Network's BANNER_320_50, which is 320
     * by 50.
     */
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
