/*
 * Holds a MoPub NativeAd as its ad object, hands rendering to MoPubNativeAdView, and destroys the
 * NativeAd when the wrapper is released. adObject must be set to a NativeAd before destroy runs.
 */
package com.mobile.trsh.power.boost.adtfs.internal.provider;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.adrenderer.MoPubNativeAdView;
import com.mopub.nativeads.NativeAd;

public class MoPubNativeAd extends BaseAd {
    public MoPubNativeAd(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new MoPubNativeAdView(this, context);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((NativeAd)adObject).destroy();
    }
}
