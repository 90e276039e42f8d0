/*
 * A WebView subclass from the X5 SDK that, in either constructor, installs its own page, chrome
 * and download clients and then applies a fixed settings profile. Page events from every instance
 * go to one static PageListener set through setX5WebViewListener. The last listener registered
 * therefore receives callbacks from all views, and each callback checks it for null first.
 * Downloads do not load in the page and are handed to the system DownloadManager instead.
 */
package com.mobile.trsh.power.boost.browser.X5helper;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯X5定制版本WebSdk
 * 
 */

public class X5WebView extends WebView {

    private WebViewClient webClient;
    private DownloadListener downloadStarter;
    private WebChromeClient chromeClient;

    /**
     * Static and shared by every instance; it stays referenced until another call to
     * setX5WebViewListener replaces it, null included.
     */
    private static X5WebView.PageListener listener;
    private static final String TAG = X5WebView.class.getSimpleName();

    public interface PageListener {

        void onProgressChanged(WebView webView, int newProgress);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

        void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse);

        void onReceivedTitle(WebView webView, String title);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);
    }

    public X5WebView(Context context) {
        super(context);
        // Clients must be created before the set calls below, or null clients would be installed.
        initClients();

        this.setWebViewClient(webClient);
        this.setWebChromeClient(chromeClient);
        this.setDownloadListener(downloadStarter);
        configureSettings();
        // Only this constructor sets a background colour; the layout constructor instead makes the
        // inner view clickable.
        this.setBackgroundColor(85621);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients();

        this.setWebViewClient(webClient);
        this.setWebChromeClient(chromeClient);
        this.setDownloadListener(downloadStarter);
        configureSettings();
        this.getView().setClickable(true);
    }

    private void initClients() {
        webClient = new WebClient();
        chromeClient = new ChromeClient();
        downloadStarter = new DownloadStarter();
    }

    /**
     * JavaScript, DOM storage, database and geolocation are on, and zoom controls are built in.
     * Cache mode LOAD_NO_CACHE is set alongside an enabled app cache of unbounded size. Storage
     * paths are private directories from the application's getDir, which creates them if missing.
     */
    private void configureSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setAppCachePath(EcApplication.getInstance()
                .getDir(StringDecryptor.decode(""), Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(EcApplication.getInstance()
                .getDir(StringDecryptor.decode(""), Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(EcApplication.getInstance()
                .getDir(StringDecryptor.decode(""), Context.MODE_PRIVATE).getPath());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Replaces the single listener for all instances; passing null stops forwarding.
     */
    public static void setX5WebViewListener(X5WebView.PageListener listener) {
        X5WebView.listener = listener;
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Page start and finish notify the listener before the base class, while the error
            // callbacks below call the base class first.
            if (null != listener)
                listener.onPageFinished(webView, url);
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (null != listener)
                listener.onPageStarted(webView, url, favicon);
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (null != listener)
                listener.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            // Stored credentials are queried but the request is then cancelled, so authentication
            // challenges never complete through this client.
            httpAuthHandler.useHttpAuthUsernamePassword();
            httpAuthHandler.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            if (null != listener)
                listener.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The base method is not called; SSL errors reach only the listener, which is given
            // the handler to proceed or cancel.
            if (null != listener) {
                listener.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every navigation URL is logged at error level; the base method decides whether
            // loading is overridden.
            Log.e(TAG, url);
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    private class ChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (null != listener)
                listener.onProgressChanged(webView, newProgress);
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (null != listener)
                listener.onReceivedTitle(webView, title);
        }
    }

    private class DownloadStarter implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The file name is guessed from the URL, Content-Disposition and MIME type, and the
            // file is saved to a public external directory.
            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(StringDecryptor.decode(""), filename);
            DownloadManager dm = (DownloadManager) EcApplication.getInstance().getSystemService("");
            // Enqueuing hands the transfer to the system, so it runs outside the WebView and the
            // page never loads the response.
            dm.enqueue(request);
        }

    }
}
