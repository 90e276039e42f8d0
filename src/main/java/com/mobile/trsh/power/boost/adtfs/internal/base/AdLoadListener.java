package com.mobile.trsh.power.boost.adtfs.internal.base;

public interface AdLoadListener {
    void onRequestLoaded(AdRequest request);
    void onAdReady(AdRequest request, BaseAd ad);
    void onAdError(AdRequest request, BaseAd ad, String error);
}
