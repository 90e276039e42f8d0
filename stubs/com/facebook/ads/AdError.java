package com.facebook.ads;

/** Stand-in for Facebook Audience Network's load error (1001: no fill). */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;

    /**
     * Holds only a code here; the Audience Network AdError also carries a message, read through
     * getErrorMessage.
     */
    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
