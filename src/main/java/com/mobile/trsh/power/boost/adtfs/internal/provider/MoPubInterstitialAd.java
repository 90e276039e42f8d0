/*
 * Wraps a MoPubInterstitial that shows itself full screen. Its renderer builds no view, and
 * destroy only runs the base method.
 */
package com.mobile.trsh.power.boost.adtfs.internal.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends BaseAd {
    public MoPubInterstitialAd(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View inflate(ViewGroup container) {
                return null;
            }

            // show displays the interstitial. The null return means showInto adds nothing and
            // prepareAd returns null.
            @Override
            public View attachAd(Object ad) {
                ((MoPubInterstitial)ad).show();
                return null;
            }
        };
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
