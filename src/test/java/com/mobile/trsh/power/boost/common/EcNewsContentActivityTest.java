/*
 * Checks that EcNewsContentActivity loads the URL from its start intent into its WebView. The
 * progress bar must show below 100 and hide at 100, and a load error must swap the WebView for a
 * label that retries when clicked. The callbacks are called directly on the clients the activity
 * installed, read back through ShadowWebView, so no network is used.
 */
package com.mobile.trsh.power.boost.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mobile.trsh.power.boost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcNewsContentActivityTest {

    @Test
    public void showsThePageItIsGivenWithProgressAndRetryOnError() {
        String url = "http://127.0.0.1/news.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcNewsContentActivity.class)
                .putExtra(StringDecryptor.decode(""), url);
        EcNewsContentActivity a = Robolectric.buildActivity(EcNewsContentActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pb).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, a.findViewById(R.id.pb).getVisibility());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the error code a failed host lookup reports.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertEquals(View.GONE, web.getVisibility());
        // Clicking the label is the retry: it shows the WebView again and hides itself.
        a.findViewById(R.id.content_label).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content_label).getVisibility());
    }
}
