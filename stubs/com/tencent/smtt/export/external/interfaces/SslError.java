package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

/** Stand-in for Tencent X5's SslError: the SSL error the inner android.webkit.WebView reported. */
public interface SslError {
    int getPrimaryError();

    SslCertificate getCertificate();
}
