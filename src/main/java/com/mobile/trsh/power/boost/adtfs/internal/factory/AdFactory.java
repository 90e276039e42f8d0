/*
 * Picks the request object that loads an ad for an AdInfo, first by category and then by subtype,
 * so one subtype can map to different loaders in different categories. Any category or subtype
 * without a case yields null, which callers must check before loading.
 */
package com.mobile.trsh.power.boost.adtfs.internal.factory;

import com.google.android.gms.ads.AdSize;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.loader.AdMobBannerLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.AdMobInterstitialLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.AdMobNativeExpressLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.BannerLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.InterstitialLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.MoPubInterstitialLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.MoPubNativeLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.NativeLoader;

public class AdFactory {
    public static BaseAdRequest create(AdInfo adInfo) {
        // Example: category 3 with subtype 9 reaches createNativeLoader and gets an
        // AdMobNativeExpressLoader, while category 3 with subtype 11 falls through to null.
        switch (adInfo.getCategory()) {
            case 1:
                return createBannerLoader(adInfo);
            case 2:
                return createSizedBannerLoader(adInfo);
            case 3:
                return createNativeLoader(adInfo);
            case 4:
                return createInterstitialLoader(adInfo);
            default:
                return null;
        }
    }

    private static BaseAdRequest createNativeLoader(AdInfo adInfo) {
        switch (adInfo.getSubtype()) {
            case 2:
            case 8:
            case 12:
                return new NativeLoader(adInfo);
            case 3:
            case 9:
                return new AdMobNativeExpressLoader(adInfo);
            case 14: {
                return new MoPubNativeLoader(adInfo);
            }
        }
        return null;
    }

    /**
     * Subtype 11 is accepted here and in both banner paths but not by createNativeLoader, and
     * subtype 14 is accepted only here and for native ads.
     */
    private static BaseAdRequest createInterstitialLoader(AdInfo adInfo) {
        switch (adInfo.getSubtype()) {
            case 2:
            case 8:
            case 12:
                return new InterstitialLoader(adInfo);
            case 3:
            case 9:
            case 11:
                return new AdMobInterstitialLoader(adInfo);
            case 14:
                return new MoPubInterstitialLoader(adInfo);
        }
        return null;
    }

    /**
     * Only subtypes 11 and 13 are accepted here, and both give an AdMob banner loader fixed to
     * AdSize.BANNER; category 2 with subtype 2 yields null.
     */
    private static BaseAdRequest createSizedBannerLoader(AdInfo adInfo) {
        switch (adInfo.getSubtype()) {
            case 11:
            case 13:
                return new AdMobBannerLoader(adInfo, AdSize.BANNER);
        }
        return null;
    }

    /**
     * Unlike the sized path, subtypes 11 and 13 here build AdMobBannerLoader without an explicit
     * size.
     */
    private static BaseAdRequest createBannerLoader(AdInfo adInfo) {
        switch (adInfo.getSubtype()) {
            case 2:
            case 8:
            case 12:
                return new BannerLoader(adInfo);
            case 3:
            case 9:
            case 11:
            case 13:
                return new AdMobBannerLoader(adInfo);
        }
        return null;
    }
}
