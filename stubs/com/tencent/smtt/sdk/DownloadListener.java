package com.tencent.smtt.sdk;

/** Stand-in for Tencent X5's DownloadListener: told of the downloads the inner android.webkit.WebView starts. */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
