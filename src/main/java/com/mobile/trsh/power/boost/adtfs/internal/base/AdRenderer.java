/*
 * Base for turning a loaded ad into a view: inflate prepares the layout, then attachAd puts the
 * network's ad object into it and returns the view to show.
 */
package com.mobile.trsh.power.boost.adtfs.internal.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdRenderer {
    protected Context context;

    public AdRenderer(BaseAd ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    public BaseAd ad;

    public abstract View inflate(ViewGroup parent);
    public abstract View attachAd(Object ad);
}
