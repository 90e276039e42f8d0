/*
 * Holds an AdMob NativeExpressAdView as its ad object, leaves its display to
 * AdMobNativeExpressRenderer, and destroys the view when the ad is released.
 */
package com.mobile.trsh.power.boost.adtfs.internal.provider;

import android.content.Context;

import com.google.android.gms.ads.NativeExpressAdView;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.adrenderer.AdMobNativeExpressRenderer;

public class AdmobNativeExpressAd extends BaseAd {
    public AdmobNativeExpressAd(AdInfo adInfo) {
        super(adInfo);
    }

    /**
     * The cast requires adObject to have been set to a NativeExpressAdView before destroy is
     * called.
     */
    @Override
    public void destroy() {
        super.destroy();
        ((NativeExpressAdView)adObject).destroy();
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new AdMobNativeExpressRenderer(this, context);
    }
}
