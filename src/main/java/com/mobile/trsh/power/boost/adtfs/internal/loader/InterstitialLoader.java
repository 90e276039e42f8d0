package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.FacebookInterstitialAd;
import com.mobile.trsh.power.boost.adtfs.internal.mopub.AdRequestThrottle;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.common.util.FormatUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Loads a Facebook Audience Network interstitial behind a cooldown gate. While AdRequestThrottle
 * reports the cooldown as not expired, doLoad only calls onRequestLoaded and creates no ad.
 * Otherwise it follows BannerLoader: it derives the category, runs the carrier check with
 * AppHelper.appendEntry and an early error, logs the Umeng placement event and starts loading. In
 * the error callback, code 1002 records a request time in AdRequestThrottle and code 1203 passes
 * the unit id to AppHelper.appendEntry. Displayed, dismissed and clicked events go to AdLoader.
 */
public class InterstitialLoader extends BaseAdRequest {
    public InterstitialLoader(AdInfo info) {
        super(info);
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {
        // The cooldown is checked first, so while it is active no holder is created, no event is
        // logged and no network call is made.
        if (!AdRequestThrottle.isCooldownExpired(context)) {
            // This path calls onRequestLoaded rather than onAdError, and no holder is passed.
            listener.onRequestLoaded(this);
            return;
        }
        String ids = info.getUnitId();
        if (ShortcutSettings.getDefaultAdIdState(context) == 1 && FormatUtils.isEmpty(ids)) {
            ids = "";
        }
        String category = StringDecryptor.decode("");
        if (!FormatUtils.isEmpty(ids)) {
            String[] idArray = ids.split(StringDecryptor.decode(""));
            if (idArray.length > 0) {
                category = idArray[0];
            }
        }
        final FacebookInterstitialAd interstitialAd = new FacebookInterstitialAd(info);
        boolean matched = AdRequestThrottle.isCarrierMatching(context, ids);
        if (matched) {
            // The same AppHelper.appendEntry call is made from the 1203 error branch, but with the
            // raw unit id.
            AppHelper.appendEntry(context, ids);

            listener.onAdError(this, interstitialAd, StringDecryptor.decode(""));

            return;
        }

        // The SDK interstitial is final so the onAdLoaded callback can store it in the holder.
        final InterstitialAd interstitial = new InterstitialAd(context, ids);

        String placement = context.getPackageName() + StringDecryptor.decode("") + category;

        HashMap<String ,String> map = new HashMap<>();
        map.put(StringDecryptor.decode(""), placement);
        MobclickAgent.onEvent(context, AnalyticsReporter.ROOT_PREFIX, map);

        // Set listeners for the Interstitial Ad
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdLoader.onAdShown(interstitialAd);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdLoader.onAdDismissed(interstitialAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The listener hears about the error before the code-specific bookkeeping below
                // runs.
                listener.onAdError(InterstitialLoader.this, interstitialAd, "" + adError.getErrorCode());
                if (adError.getErrorCode() == 1002) {
                    // The time is recorded in the same AdRequestThrottle class whose cooldown
                    // check gates the start of doLoad.
                    AdRequestThrottle.recordRequestTime(context);
                }
                if (adError.getErrorCode() == 1203) {
                    // This reads info.getUnitId() again rather than the local ids used for the
                    // request.
                    AppHelper.appendEntry(context, info.getUnitId());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The holder gets the interstitial built above, not the callback's Ad parameter.
                interstitialAd.setAdObject(interstitial);
                listener.onAdReady(InterstitialLoader.this, interstitialAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLoader.onAdClicked(interstitialAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitial.loadAd();
    }
}
