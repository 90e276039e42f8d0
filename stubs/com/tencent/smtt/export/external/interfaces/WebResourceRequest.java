package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** Stand-in for Tencent X5's WebResourceRequest: the request the inner android.webkit.WebView made. */
public interface WebResourceRequest {
    Uri getUrl();
}
