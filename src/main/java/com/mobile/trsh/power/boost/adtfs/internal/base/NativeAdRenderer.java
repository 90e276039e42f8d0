/*
 * Renderer variant that also exposes its layout view through getLayout, for native ad renderers.
 */
package com.mobile.trsh.power.boost.adtfs.internal.base;

import android.content.Context;
import android.view.View;

public abstract class NativeAdRenderer extends AdRenderer {
    public NativeAdRenderer(BaseAd ad, Context context) {
        super(ad, context);
    }

    public abstract View getLayout();
}
