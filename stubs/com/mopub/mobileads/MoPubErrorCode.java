package com.mopub.mobileads;

/** Stand-in for MoPub's interstitial load errors. */
public enum MoPubErrorCode {
    NO_FILL
}
