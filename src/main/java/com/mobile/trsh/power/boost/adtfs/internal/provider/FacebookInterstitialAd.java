/*
 * Wraps a Facebook interstitial that displays itself through show. It expires after the seconds
 * configured in ShortcutSettings, counted from the recorded load time.
 */
package com.mobile.trsh.power.boost.adtfs.internal.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.main.EcApplication;

public class FacebookInterstitialAd extends BaseAd {
    public FacebookInterstitialAd(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isExpired() {
        // A loadTime of 0 means none was recorded, so the ad stays valid however long it waits.
        if (loadTime != 0) {
            int delay = ShortcutSettings.getAdExpirySeconds(EcApplication.getContext());
            if (System.currentTimeMillis() - loadTime > delay * 1000) return true;
        }
        return false;
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View inflate(ViewGroup ignore) {
                return null;
            }

            // Returns no view, so showInto leaves its root as it was; the ad object must be a
            // Facebook InterstitialAd.
            @Override
            public View attachAd(Object ad) {
                ((InterstitialAd) ad).show();
                return null;
            }
        };
    }
}
