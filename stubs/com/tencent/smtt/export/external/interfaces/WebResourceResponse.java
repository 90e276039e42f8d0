package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/** Stand-in for Tencent X5's WebResourceResponse: an android.webkit.WebResourceResponse under X5's name. */
public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
