package com.tencent.smtt.export.external.interfaces;

/** Stand-in for Tencent X5's SslErrorHandler: answers the inner android.webkit.SslErrorHandler. */
public interface SslErrorHandler {
    void cancel();
}
