package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.AdRouter;
import com.mobile.trsh.power.boost.adtfs.internal.mopub.AdRequestThrottle;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.common.util.FormatUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Loads a Facebook Audience Network native ad into an AdRouter holder, using the same steps as
 * InterstitialLoader. A cooldown gate comes first, then the category is derived, then the carrier
 * check may record the ids and end with an error. After that the Umeng placement event is logged
 * and the load starts. Error code 1002 records a request time and 1203 passes the unit id to
 * AppHelper. On load the Facebook NativeAd goes into the router; clicks go to AdLoader, and
 * impressions are ignored. getDelay overrides the base class delay with a fixed value.
 */
public class NativeLoader extends BaseAdRequest {
    public NativeLoader(AdInfo info) {
        super(info);
    }

    @Override
    public long getDelay() {
        return 15 * 1000L;
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {
        // While the cooldown is active, the listener gets onRequestLoaded and no ad object is
        // created.
        if (!AdRequestThrottle.isCooldownExpired(context)) {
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
        // The router is built before the carrier check so both error paths and the success path
        // report the same holder.
        final AdRouter adRouter = new AdRouter(info);
        boolean matched = AdRequestThrottle.isCarrierMatching(context, ids);
        if (matched) {
            AppHelper.appendEntry(context, ids);
            listener.onAdError(this, adRouter, StringDecryptor.decode(""));
            return;
        }

        NativeAd nativeAd = new NativeAd(context, ids);
        // For example, with category c the placement value is the package name, then the decoded
        // separator, then c.
        String placement = context.getPackageName() + StringDecryptor.decode("") + category;
        HashMap<String ,String> map = new HashMap<>();
        map.put(StringDecryptor.decode(""), placement);
        MobclickAgent.onEvent(context, AnalyticsReporter.ROOT_PREFIX, map);

        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onAdError(NativeLoader.this, adRouter, "" + adError.getErrorCode());
                // Code 1002 stores a request time in AdRequestThrottle, the class whose cooldown
                // check opens doLoad.
                if (adError.getErrorCode() == 1002) {
                    AdRequestThrottle.recordRequestTime(context);
                }
                if (adError.getErrorCode() == 1203) {
                    // Uses info.getUnitId() rather than the local ids value.
                    AppHelper.appendEntry(context, info.getUnitId());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The cast holds because this listener is attached only to the NativeAd built
                // above.
                adRouter.setAdObject((com.facebook.ads.NativeAd) ad);
                listener.onAdReady(NativeLoader.this, adRouter);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLoader.onAdClicked(adRouter);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }
}
