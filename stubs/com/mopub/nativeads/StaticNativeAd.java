package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's static native ad data: plain texts ("Ad", the ad unit id) and image
 * addresses that NativeImageHelper draws as solid colours; no extras.
 */
public class StaticNativeAd extends BaseNativeAd {
    private final String adUnitId;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getText() {
        return "Stand-in ad " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getMainImageUrl() {
        return "stand-in:main";
    }

    public String getIconImageUrl() {
        return "stand-in:icon";
    }

    public String getPrivacyInformationIconImageUrl() {
        return "stand-in:privacy";
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    public Map<String, Object> getExtras() {
        return new HashMap<String, Object>();
    }
}
