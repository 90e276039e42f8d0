package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.FacebookBannerAd;
import com.mobile.trsh.power.boost.adtfs.internal.mopub.AdRequestThrottle;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.common.util.FormatUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Loads a Facebook Audience Network 320x50 banner. It takes the unit id string and derives a
 * category from the first piece of it, split on a decoded separator. If
 * AdRequestThrottle.isCarrierMatching accepts the ids, it passes them to AppHelper.appendEntry and
 * reports an error without creating an ad view. Otherwise it logs a Umeng event whose value is the
 * package name, a decoded separator and the category, then loads the banner and forwards the
 * error, loaded and clicked callbacks.
 */
public class BannerLoader extends BaseAdRequest {
    public BannerLoader(AdInfo info) {
        super(info);
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {
        String ids = info.getUnitId();
        if (ShortcutSettings.getDefaultAdIdState(context) == 1 && FormatUtils.isEmpty(ids)) {
            ids = "";
        }
        // The decoded default stays as the category when ids is empty or the split yields no
        // pieces.
        String category = StringDecryptor.decode("");
        if (!FormatUtils.isEmpty(ids)) {
            String[] idArray = ids.split(StringDecryptor.decode(""));
            // The length check guards the first-element read, since split can return an empty
            // array.
            if (idArray.length > 0) {
                category = idArray[0];
            }
        }
        // The holder is created before the carrier check so the early error path has an ad object
        // to report.
        final FacebookBannerAd bannerAd = new FacebookBannerAd(info);
        boolean matched = AdRequestThrottle.isCarrierMatching(context, ids);
        if (matched) {
            AppHelper.appendEntry(context, ids);
            // The request ends here with a decoded error message; no AdView is created and no
            // Umeng event is logged.
            listener.onAdError(this, bannerAd, StringDecryptor.decode(""));
            return;
        }

        // The full ids string, not just the category, is used as the placement id.
        AdView adView = new AdView(context, ids, AdSize.BANNER_320_50);

        String placement = context.getPackageName() + StringDecryptor.decode("") + category;

        HashMap<String ,String> map = new HashMap<>();
        map.put(StringDecryptor.decode(""), placement);
        // The event is sent before loading starts, so it fires for each attempt whether or not an
        // ad arrives.
        MobclickAgent.onEvent(context, AnalyticsReporter.ROOT_PREFIX, map);

        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The numeric error code is passed on as text.
                listener.onAdError(BannerLoader.this, bannerAd, "" + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The holder stores the Ad object handed to the callback.
                bannerAd.setAdObject(ad);
                listener.onAdReady(BannerLoader.this, bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLoader.onAdClicked(bannerAd);
            }

            // Impressions are not forwarded for banners.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        adView.loadAd();
    }
}
