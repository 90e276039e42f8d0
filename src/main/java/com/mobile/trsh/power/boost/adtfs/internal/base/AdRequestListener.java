/*
 * Callbacks a BaseAdRequest's load reports to: the request finished loading, an ad is ready, or an
 * error with its message.
 */
package com.mobile.trsh.power.boost.adtfs.internal.base;

public interface AdRequestListener {
    void onRequestLoaded(BaseAdRequest request);
    void onAdReady(BaseAdRequest request, BaseAd ad);
    void onAdError(BaseAdRequest request, BaseAd ad, String error);
}
