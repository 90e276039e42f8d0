package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's native express view; see BaseAdView for how it "loads". */
public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
