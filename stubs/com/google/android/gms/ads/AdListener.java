package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener: the callbacks an ad view or interstitial gives its owner. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
