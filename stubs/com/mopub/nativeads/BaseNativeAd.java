package com.mopub.nativeads;

/** Stand-in for MoPub's base of the native ad data a renderer draws. */
public abstract class BaseNativeAd {
}
