package com.tencent.smtt.export.external.interfaces;

/** Stand-in for Tencent X5's HttpAuthHandler: answers the inner android.webkit.HttpAuthHandler. */
public interface HttpAuthHandler {
    boolean useHttpAuthUsernamePassword();

    void cancel();
}
