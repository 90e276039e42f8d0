package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for Facebook Audience Network's AdChoices badge: a small plain "i" mark. */
public class AdChoicesView extends FrameLayout {

    /**
     * Shows only a fixed grey "i" and ignores the native ad and the expandable flag, whereas the
     * Audience Network view takes its icon and link from the ad.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        addView(Loading.placeholder(context, "i", Color.LTGRAY),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
