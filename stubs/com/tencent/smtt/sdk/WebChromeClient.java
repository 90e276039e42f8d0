package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Stand-in for Tencent X5's WebChromeClient: X5 WebView calls it back from the inner WebView's chrome events. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
