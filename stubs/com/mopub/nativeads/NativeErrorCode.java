package com.mopub.nativeads;

/** Stand-in for MoPub's native load errors. */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
