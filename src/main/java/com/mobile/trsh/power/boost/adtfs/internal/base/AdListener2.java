package com.mobile.trsh.power.boost.adtfs.internal.base;

public interface AdListener2 {
    void onRequestLoaded(AdRequest2 request);
    void onAdReady(AdRequest2 request, BaseAd ad);
    void onAdError(AdRequest2 request, BaseAd ad, String error);
}
