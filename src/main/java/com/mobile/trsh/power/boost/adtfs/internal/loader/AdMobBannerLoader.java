package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.AdmobBannerAd;

/**
 * Loads one AdMob banner per doLoad call and reports the result through the given listener. The
 * AdmobBannerAd holder is created before the request, so the same object goes to the success
 * callback, the error callback and the AdLoader events. The AdView is stored in the holder only
 * once loading succeeds. Close events go to AdLoader as dismissed and leave-application events as
 * clicked.
 */
public class AdMobBannerLoader extends BaseAdRequest {
    /**
     * Size of the requested banner: the one-argument constructor uses MEDIUM_RECTANGLE, the other
     * uses the caller's size as given.
     */
    private AdSize adSize = null;

    public AdMobBannerLoader(AdInfo info) {
        super(info);
        adSize= AdSize.MEDIUM_RECTANGLE;
    }

    public AdMobBannerLoader(AdInfo info, AdSize adSize) {
        super(info);
        this.adSize = adSize;
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {

        final AdView adView = new AdView(context);
        adView.setAdUnitId(info.getUnitId());
        adView.setAdSize(adSize);

        final AdmobBannerAd ad = new AdmobBannerAd(info);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLoader.onAdDismissed(ad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The integer error code is passed on as text, for example 3 becomes "3".
                listener.onAdError(AdMobBannerLoader.this, ad, errorCode+"");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app through the banner is counted as a click.
                AdLoader.onAdClicked(ad);
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The view goes into the holder before onAdReady, so the listener receives a
                // holder that already has its ad object.
                ad.setAdObject(adView);
                listener.onAdReady(AdMobBannerLoader.this, ad);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs asynchronously; every result arrives later through the listener set above.
        adView.loadAd(adRequest);

    }
}
