package com.google.android.gms.ads;

/** Stand-in for AdMob's ad sizes (width and height in dp); the placeholder fills its container. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * Width and height are dropped here, unlike AdMob's AdSize, which keeps them.
     */
    public AdSize(int width, int height) {
    }
}
