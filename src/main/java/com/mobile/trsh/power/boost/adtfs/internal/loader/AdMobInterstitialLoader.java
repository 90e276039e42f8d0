package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.AdmobInterstitialAd;

/**
 * Requests one AdMob interstitial per doLoad call and forwards its lifecycle. The holder is made
 * up front and reused in every callback. On success, the InterstitialAd goes into the holder
 * before onAdReady fires. A failure goes to the listener with the error code as text. Opened,
 * left-application and closed events go to AdLoader as shown, clicked and dismissed. Showing the
 * ad is left to whoever holds the ad object.
 */
public class AdMobInterstitialLoader extends BaseAdRequest {
    public AdMobInterstitialLoader(AdInfo info) {
        super(info);
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(info.getUnitId());
        final AdmobInterstitialAd ad = new AdmobInterstitialAd(info);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The holder keeps the interstitial itself, so it can be shown later from the
                // holder.
                ad.setAdObject(interstitial);
                listener.onAdReady(AdMobInterstitialLoader.this, ad);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Unlike the banner loader, opening the interstitial is reported as the ad being
                // shown.
                AdLoader.onAdShown(ad);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLoader.onAdClicked(ad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The error code is turned into a string by concatenation, for example 0 becomes
                // "0".
                listener.onAdError(AdMobInterstitialLoader.this, ad, errorCode + "");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLoader.onAdDismissed(ad);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
}
