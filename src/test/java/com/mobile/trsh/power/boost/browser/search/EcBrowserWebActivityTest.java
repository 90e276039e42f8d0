/*
 * Drives EcBrowserWebActivity through LocalPages. Each page loads in an X5WebView, and the
 * platform WebView inside it is watched through Robolectric's ShadowWebView. serve() lets a loaded
 * page finish so that its title and progress can be checked. The tests cover loading, navigation,
 * view intents, cleaning with its particle animation, back handling, SSL errors, new intents, web
 * views made in code and HTTP auth. Leaving a page through cleaning leads to
 * EcClearAnimationActivity, which then returns to the start page.
 */
package com.mobile.trsh.power.boost.browser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.browser.X5helper.X5WebView;
import com.mobile.trsh.power.boost.browser.navigation.EcBrowserNavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EcBrowserWebActivityTest {

    @Rule
    public final LocalPages pages = new LocalPages();

    private static void idle(long millis) {
        // Moves the main looper's clock on by the given time and runs the posts due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void webPageLoadsShowsTitleAndProgressAndNavigates() throws Exception {
        String a = pages.url("a"), b = pages.url("b");
        EcBrowserWebActivity activity = LocalPages.open(a);
        X5WebView web = LocalPages.web(activity);
        // getView gives the platform WebView inside the wrapper; its shadow records loads, back
        // calls and the installed clients.
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        ShadowWebView engine = LocalPages.engine(activity);
        TextView title = activity.findViewById(R.id.browser_url_editView);
        ProgressBar progress = activity.findViewById(R.id.browser_progress_bar);
        // Opening the screen loads the url at once, before any serving.
        assertEquals(a, engine.getLastLoadedUrl());

        LocalPages.serve(web);
        assertEquals("Page a", title.getText().toString());
        // Right after serving, the progress bar is still shown. After 1.5 s it reads 100 and is
        // hidden, and the refresh icon appears.
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle(1500);
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_search_refresh_img).getVisibility());

        // Tapping the title opens the edit bar, filled with the current url.
        title.performClick();
        EditText bar = activity.findViewById(R.id.browser_safe_search_etv);
        assertEquals(a, bar.getText().toString());
        bar.setText(b);
        bar.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LocalPages.serve(web);
        assertEquals("Page b", title.getText().toString());

        // Back and forward move between a and b in the web view's history.
        activity.findViewById(R.id.browse_back_llyt).performClick();
        assertEquals(a, inner.getUrl());
        activity.findViewById(R.id.browse_forward_llyt).performClick();
        assertEquals(b, inner.getUrl());
        // The view is sent to a blank page directly, and refresh must then load b again rather
        // than the blank page the view last got.
        inner.loadUrl("about:blank");
        activity.findViewById(R.id.browser_search_refresh_img).performClick();
        assertEquals(b, engine.getLastLoadedUrl());
        activity.findViewById(R.id.browser_search_close_img).performClick();

        activity.findViewById(R.id.browse_home_llyt).performClick();
        assertEquals(EcBrowserNavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aViewIntentForALinkOpensThisScreenOnIt() {
        String a = pages.url("a");
        // Resolving through the package manager checks that a browsable VIEW intent for the page's
        // link is matched to this activity by the manifest.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(a)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(EcBrowserWebActivity.class.getName(), info.name);
        // The class name makes the intent explicit for buildActivity, while its data stays the
        // link.
        view.setClassName(info.packageName, info.name);
        EcBrowserWebActivity activity = Robolectric.buildActivity(EcBrowserWebActivity.class, view).setup().get();
        assertEquals(a, LocalPages.engine(activity).getLastLoadedUrl());
    }

    @Test
    public void cleanWipesWebDataAndPlaysParticlesBackToStartPage() {
        EcBrowserWebActivity activity = LocalPages.open(pages.url("a"));
        ShadowWebView engine = LocalPages.engine(activity);
        activity.findViewById(R.id.browse_clean_llyt).performClick();
        // Cleaning clears the cache including disk files and the history, then finishes and starts
        // the animation screen.
        assertTrue(engine.didClearCacheIncludeDiskFiles());
        assertTrue(engine.wasClearHistoryCalled());
        assertTrue(activity.isFinishing());
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcClearAnimationActivity.class.getName(), clean.getComponent().getClassName());

        // Frame callbacks are paused, so only the posted delays below move the animation screen
        // on.
        ShadowChoreographer.setPaused(true);
        EcClearAnimationActivity animation = Robolectric.buildActivity(EcClearAnimationActivity.class, clean).setup().get();
        ViewGroup content = animation.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        // At 1.4 s the animation screen is still open; by 2.2 s it has started the start page and
        // finished.
        idle(1400);
        assertFalse(animation.isFinishing());
        idle(800);
        assertEquals(EcBrowserNavigationActivity.class.getName(),
                shadowOf(animation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(animation.isFinishing());
    }

    @Test
    public void backGoesBackWhileThereIsHistoryThenCleans() throws Exception {
        EcBrowserWebActivity activity = LocalPages.open(pages.url("a"));
        LocalPages.serve(LocalPages.web(activity));
        LocalPages.web(activity).loadUrl(pages.url("b"));
        LocalPages.serve(LocalPages.web(activity));

        // With history, the first back goes back one page and keeps the screen open; the second
        // back clears history and starts the clean animation.
        activity.onBackPressed();
        assertEquals(1, LocalPages.engine(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(LocalPages.engine(activity).wasClearHistoryCalled());
        assertEquals(EcClearAnimationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sslErrorAsksOnceAndLeavingCleans() {
        EcBrowserWebActivity activity = LocalPages.open(pages.url("a"));
        android.webkit.WebView inner = (android.webkit.WebView) LocalPages.web(activity).getView();
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), pages.url("a"));
        // The client is called directly, as the web view would call it. A second error while the
        // dialog is showing must not open another one.
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, new SslErrorHandler(), error);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, new SslErrorHandler(), error);
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, idle(0) runs the posted step that starts the clean animation.
        idle(0);
        assertEquals(EcClearAnimationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewIntentForTheOpenScreenLoadsItsPage() {
        // visit starts this screen from the application; the started intent is taken from the
        // application's shadow and used to build it.
        EcBrowserWebActivity.visit(RuntimeEnvironment.getApplication(), pages.url("a"));
        ActivityController<EcBrowserWebActivity> screen = Robolectric.buildActivity(EcBrowserWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        EcBrowserWebActivity.visit(RuntimeEnvironment.getApplication(), pages.url("b"));
        // A second visit is delivered as a new intent to the open screen, which must load its url.
        screen.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(pages.url("b"), LocalPages.engine(screen.get()).getLastLoadedUrl());
    }

    @Test
    public void aWebViewMadeInCodeReportsItsPageAndTakesSettingsAndDownloads() throws Exception {
        EcBrowserWebActivity activity = LocalPages.open(pages.url("a"));
        // A web view made in code with the activity still reports its page title to the activity's
        // title bar, has JavaScript on and has a download listener set.
        X5WebView made = new X5WebView(activity);
        made.loadUrl(pages.url("b"));
        LocalPages.serve(made);
        assertEquals("Page b", ((TextView) activity.findViewById(R.id.browser_url_editView)).getText().toString());
        android.webkit.WebView inner = (android.webkit.WebView) made.getView();
        assertTrue(inner.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(inner).getDownloadListener() != null);
    }

    @Test
    public void anHttpAuthRequestIsAnswered() {
        android.webkit.WebView inner = (android.webkit.WebView) LocalPages.web(LocalPages.open(pages.url("a"))).getView();
        boolean[] cancelled = {false};
        // cancel is overridden to record the call; the client is expected to cancel the auth
        // request.
        shadowOf(inner).getWebViewClient().onReceivedHttpAuthRequest(inner, new HttpAuthHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, "127.0.0.1", "realm");
        assertTrue(cancelled[0]);
    }
}
