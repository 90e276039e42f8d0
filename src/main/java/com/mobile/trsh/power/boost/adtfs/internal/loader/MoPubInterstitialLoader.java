package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.MoPubInterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Requests a MoPub interstitial for the configured unit id and forwards its lifecycle. On load,
 * the MoPubInterstitial from the callback goes into the holder before onAdReady fires. A failure
 * goes to the listener with the error enum's name. Shown, clicked and dismissed events go to
 * AdLoader. There is no cooldown, carrier check or analytics event in this loader.
 */
public class MoPubInterstitialLoader extends BaseAdRequest {
    public MoPubInterstitialLoader(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {
        // One holder is used for every callback of this request, so AdLoader and the listener see
        // the same object.
        final MoPubInterstitialAd ad = new MoPubInterstitialAd(info);
        MoPubInterstitial interstitial = new MoPubInterstitial(context, info.getUnitId());
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {
                        // The callback's instance is stored, which is the interstitial built
                        // above.
                        ad.setAdObject(mopubInterstitial);
                        listener.onAdReady(MoPubInterstitialLoader.this, ad);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode moPubErrorCode) {
                        // name() gives the enum constant's identifier as the error text.
                        listener.onAdError(MoPubInterstitialLoader.this, ad, moPubErrorCode.name());
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {
                        AdLoader.onAdShown(ad);
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {
                        AdLoader.onAdClicked(ad);
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
                        AdLoader.onAdDismissed(ad);
                    }
                });
                // Loading is asynchronous; the listener above receives every outcome.
                interstitial.load();
            }
}
