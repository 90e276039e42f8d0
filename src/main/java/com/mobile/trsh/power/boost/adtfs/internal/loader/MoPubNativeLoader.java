package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.provider.MoPubNativeAd;
import com.mobile.trsh.power.boost.adtfs.internal.mopub.MoPubStaticAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * Requests one MoPub native ad with a MoPubStaticAdRenderer registered. On success the NativeAd
 * goes into a MoPubNativeAd holder before onAdReady fires; on failure the error enum's name goes
 * to the listener. MoPubNativeAdView later checks for this renderer type when setting its view
 * binder.
 */
public class MoPubNativeLoader extends BaseAdRequest {

    public MoPubNativeLoader(AdInfo info) {
        super(info);
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {
        final MoPubNativeAd ad = new MoPubNativeAd(info);
        final String adUnitId = info.getUnitId();
        MoPubNative moPubNative = new MoPubNative(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                ad.setAdObject(nativeAd);
                listener.onAdReady(MoPubNativeLoader.this, ad);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // The NativeErrorCode constant's name is used as the error string.
                listener.onAdError(MoPubNativeLoader.this, ad, nativeErrorCode.name());
            }
        });
        MoPubStaticAdRenderer renderer = new MoPubStaticAdRenderer();
        // The renderer is registered before makeRequest so the loaded ad has a renderer to build
        // its view with.
        moPubNative.registerAdRenderer(renderer);
        moPubNative.makeRequest();
    }
}
