/*
 * Runs a local HTTP server for browser tests and drives the inner Android WebView of the X5WebView
 * through Robolectric's ShadowWebView. before starts the server on a free loopback port and after
 * stops it, so url only works between the two. open starts EcBrowserWebActivity through its visit
 * intent, and web and engine reach its WebView and that view's shadow. serve fetches the URL the
 * inner view was last told to load and replays the callbacks a real engine fires.
 */
package com.mobile.trsh.power.boost.browser.search;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.browser.X5helper.X5WebView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Serves test pages ("Page a" at /a) on 127.0.0.1 and plays the web engine's part for the X5 stand-in:
 * fetches what its inner WebView was told to load and reports the page back through the inner callbacks.
 */
public class LocalPages extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the OS choose a free port, and url reads that port back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The page name is the request path without its leading slash, so a request for /a
            // gets the title "Page a".
            byte[] body = ("<html><head><title>Page " + exchange.getRequestURI().getPath().substring(1)
                    + "</title></head></html>").getBytes(UTF_8);
            // The body length is sent before the body, so the client reads exactly body.length
            // bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        // A delay of zero closes any open exchanges at once.
        server.stop(0);
    }

    public String url(String page) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + page;
    }

    /** Opens the web page screen as EcBrowserWebActivity.visit starts it. */
    public static EcBrowserWebActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        EcBrowserWebActivity.visit(app, url);
        // Under Robolectric, visit only records the start intent, so the activity is built from
        // that recorded intent and gets the same extras.
        return Robolectric.buildActivity(EcBrowserWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    public static X5WebView web(EcBrowserWebActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    public static ShadowWebView engine(EcBrowserWebActivity activity) {
        return shadowOf((android.webkit.WebView) web(activity).getView());
    }

    /** Loads the page last handed to the inner WebView and calls its clients back as an engine does. */
    public static void serve(WebView x5) throws IOException {
        android.webkit.WebView inner = (android.webkit.WebView) x5.getView();
        ShadowWebView engine = shadowOf(inner);
        String url = engine.getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), UTF_8);
        }
        // History is pushed before the callbacks, so the new page is already in history when they
        // run.
        engine.pushEntryToHistory(url);
        engine.getWebViewClient().onPageStarted(inner, url, null);
        // Progress 60 reports a page partway loaded, before its title arrives and before it
        // finishes.
        engine.getWebChromeClient().onProgressChanged(inner, 60);
        // The regex keeps only the text between the title tags, and (?s) lets .* run across line
        // breaks; if there is no title tag, the whole HTML is passed through unchanged.
        engine.getWebChromeClient().onReceivedTitle(inner, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        engine.getWebViewClient().onPageFinished(inner, url);
    }
}
