package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's banner view; see BaseAdView for how it "loads". */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
