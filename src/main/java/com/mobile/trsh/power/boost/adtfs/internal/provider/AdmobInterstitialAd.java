/*
 * Wraps an AdMob interstitial, which shows itself full screen instead of inside a view.
 */
package com.mobile.trsh.power.boost.adtfs.internal.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;

public class AdmobInterstitialAd extends BaseAd {

    public AdmobInterstitialAd(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View inflate(ViewGroup ignore) {
                return null;
            }

            // Calling show displays the ad. Returning null makes showInto add nothing to its root
            // and makes prepareAd return null. The ad object must be an AdMob InterstitialAd.
            @Override
            public View attachAd(Object ad) {
                ((InterstitialAd) ad).show();
                return null;
            }
        };
    }
}
