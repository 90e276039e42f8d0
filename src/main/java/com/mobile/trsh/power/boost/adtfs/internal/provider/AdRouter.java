/*
 * Ad whose expiry follows the number of seconds configured in ShortcutSettings and whose renderer
 * is chosen by the display type that selectRenderer stores.
 */
package com.mobile.trsh.power.boost.adtfs.internal.provider;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.adrenderer.FacebookInterstitialAdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.adrenderer.FacebookNativeAdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.adrenderer.FacebookNativeAdWithFocusRenderer;
import com.mobile.trsh.power.boost.main.EcApplication;

public class AdRouter extends BaseAd {

    public AdRouter(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isExpired() {
        // A loadTime of 0 means no load was recorded, so the ad is treated as fresh. Example: with
        // 3600 seconds configured, the ad expires once more than 3,600,000 ms have passed since
        // loading.
        if (loadTime != 0) {
            int delay = ShortcutSettings.getAdExpirySeconds(EcApplication.getContext());
            if (System.currentTimeMillis() - loadTime > delay * 1000) return true;
        }
        return false;
    }

    /**
     * The nine listed types get the interstitial renderer and type 1 gets the focus renderer. Any
     * other type, including 0, falls back to the plain native renderer.
     */
    @Override
    public AdRenderer createRenderer(Context context) {
        if (type == 5
                || type == 16
                || type == 11
                || type == 13
                || type == 15
                || type == 25
                || type == 26
                || type == 27
                || type == 47)
            return new FacebookInterstitialAdRenderer(this, context);
        else if (type == 1)
            return new FacebookNativeAdWithFocusRenderer(this, context);
        else return new FacebookNativeAdRenderer(this, context);
    }
}
