/*
 * Shows a web page in an X5WebView and wraps it with a toolbar, a search/address overlay and a
 * bottom navigation bar. An intent carries either search keywords, which become a search URL, or a
 * URL, which gets a decoded prefix if needed. Both paths reach loadPage, which records currentUrl
 * and currentTitle and syncs the bookmark and back/forward icons. The page listener then drives
 * the animated progress bar, the title, the load state and the close/refresh toggle as the page
 * loads. Going back with no history left, the clean button, or the SSL dialog's positive button
 * wipes web storage, cache and history and hands off to the clear-animation screen.
 */
package com.mobile.trsh.power.boost.browser.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.browser.X5helper.DeviceInfo;
import com.mobile.trsh.power.boost.browser.X5helper.X5WebView;
import com.mobile.trsh.power.boost.browser.util.KeyboardUtils;
import com.mobile.trsh.power.boost.browser.bookmark.BookmarkStore;
import com.mobile.trsh.power.boost.browser.navigation.EcBrowserNavigationActivity;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.EventNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

/**
 * 浏览器Web页面（WebView）
 */
public class EcBrowserWebActivity extends BaseActivity {

    //WebView 加载状态
    public static final int LOADING_START = 0x00;
    /**
     * loadState in the page listener moves from LOADING_START to LOADING_SUCCESS at most once per
     * load, or to an error value on any error callback.
     */
    public static final int LOADING_SUCCESS = 0x01;
    public static final int SSL_ERROR = 0x02;
    public static final int NORMAL_ERROR = 0x03;

    private static final String TAG = EcBrowserWebActivity.class.getSimpleName();

    /**
     * Mode value meaning the target extra holds search keywords; handleIntent treats any other
     * value as a URL, including visit's FLAG_SEARCH + 1 and a missing extra (-1).
     */
    public static final int FLAG_SEARCH = 0x01;

    /**
     * Keywords and URLs both travel under EXTRA_TARGET_URL; EXTRA_MODE tells handleIntent which of
     * the two it is.
     */
    public static final String EXTRA_TARGET_URL= StringDecryptor.decode("");
    private static final String EXTRA_MODE = StringDecryptor.decode("");

    /**
     * URL of the page being shown. loadPage sets it before loading, and onPageStarted and
     * onPageFinished overwrite it, so a redirect replaces it. Refresh, bookmarking and the address
     * overlay all read it.
     */
    private String currentUrl;
    private TextView urlView;
    private ImageView backImage, forwardImage, bookmarkImage;
    private ProgressBar progressBar;
    //Toolbar
    private ImageView closeImage, refreshImage;
    private LinearLayout settingLayout;
    private ImageView iconImage, scanLineImage;
    /**
     * Kept so that each new progress value cancels the running animation instead of letting two
     * animators drive the bar at once.
     */
    private ValueAnimator progressAnimator;
    /**
     * 安全搜索
     */
    private RelativeLayout safeSearchLayout;
    private EditText safeSearchEdit;
    private ImageView safeSearchIcon, safeSearchClear;

    /**
     * Passed unchanged to BookmarkStore.addBookmark; nothing in this class assigns it, so it stays
     * false.
     */
    private boolean bookmarkFlag;

    /**
     * Starts the activity in search mode; handleIntent later builds a search URL from the keyword.
     */
    public static void startSearchActivity(Context context, String keyword) {
        Intent starter = new Intent(context, EcBrowserWebActivity.class);
        starter.putExtra(EXTRA_MODE, FLAG_SEARCH);
        starter.putExtra(EXTRA_TARGET_URL, keyword);
        context.startActivity(starter);
    }

    /**
     * Starts the activity with a URL; the mode FLAG_SEARCH + 1 (that is, 2) only needs to differ
     * from FLAG_SEARCH so that handleIntent takes the URL branch.
     */
    public static void visit(Context context, String url) {
        Intent starter = new Intent(context, EcBrowserWebActivity.class);
        starter.putExtra(EXTRA_MODE, FLAG_SEARCH + 1);
        starter.putExtra(EXTRA_TARGET_URL, url);
        context.startActivity(starter);
    }

    /**
     * Title of the current page. loadPage sets it to the keyword or URL, onReceivedTitle replaces
     * it with the real page title, and onBookmarkClick stores it with the bookmark.
     */
    private String currentTitle;

    /**
     * Animates the bar over one second from its current value to progress and shows the bar again
     * if it was hidden. For example, a change from 30 to 80 tweens through float values and
     * truncates each one to an int.
     */
    private void setProgressAnimated(int progress) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Starting from getProgress() lets a new target continue from wherever the cancelled
        // animation stopped.
        progressAnimator = ValueAnimator.ofFloat(progressBar.getProgress(), progress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressBar.setProgress((int) value);
            }
        });
        progressAnimator.setDuration(1000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // progress is this call's captured target, not the listener's field, so only an
                // animation aimed at 100 or more hides the bar when it ends.
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
    }

    private void clearPending() {
    }

    private void onLoadStateChanged() {
    }

    /**
     * Refresh and close share one slot. While a page loads (false), the close button, which stops
     * loading, is shown; once the page finishes (true), refresh replaces it.
     */
    private void setRefreshVisible(boolean enable) {
        refreshImage.setVisibility(enable ? View.VISIBLE : View.GONE);
        closeImage.setVisibility(!enable ? View.VISIBLE : View.GONE);
    }

    private X5WebView webView;
    /**
     * Receives the web view's page callbacks and keeps per-load state in its own fields: the load
     * state, the last progress value, and whether an SSL dialog is up.
     */
    private X5WebView.PageListener webListener = new X5WebView.PageListener() {

        // onPageStarted resets progress to 0; once it reaches 100 it blocks further progress
        // updates until the next page starts.
        public int loadState, progress;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadState = LOADING_START;
            progress = 0;
            // Records the URL the view actually started, which after a redirect can differ from
            // the one requested.
            currentUrl = url;
            progressBar.setProgress(0);

            try {
                Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Asks the ad cache to load ad 13 on every page start; EcClearAnimationActivity shows
            // and releases the same id.
            AdCacheService.loadAd(13);
            clearPending();
            Log.e(TAG, url);
            // The bookmark icon and the close/refresh toggle are reset for each new page before
            // any content arrives.
            setBookmarkState(BookmarkStore.containsUrl(url));
            setRefreshVisible(false);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //去除多余onProgressChanged回掉
            if (progress < 100) {
                // After progress reaches 100, later callbacks are ignored; this also turns the
                // forced call from onPageFinished into a no-op after a normal load. For example,
                // 40 and then 100 animate twice, and a further 100 does nothing.
                progress = newProgress;

                setProgressAnimated(progress);
                // Reaching 100 counts as success only while still in LOADING_START, so an error
                // state set earlier is kept.
                if (progress == 100 && loadState == LOADING_START) {
                    loadState = LOADING_SUCCESS;
                    onLoadStateChanged();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.e(TAG, "" + title);
            // The page title replaces the keyword or URL that loadPage put in the address bar.
            urlView.setText(title);
            currentTitle = title;
        }

        // True while an SSL warning dialog is up, so repeated SSL callbacks do not stack dialogs;
        // either dialog button sets it back to false.
        public boolean sslErrorShown;

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can arrive without progress having reached 100, so success is also
            // set here, again only when no error was recorded.
            if (loadState == LOADING_START) {
                loadState = LOADING_SUCCESS;
                onLoadStateChanged();
            }
            // Forces the bar to 100 so that it animates to the end and hides.
            onProgressChanged(view, 100);
            currentUrl = url;

            if (view != null) {
                // The back/forward icons are refreshed after the finish, once the view's history
                // includes the new page.
                updateNavButtons();
            }

            setRefreshVisible(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // An error overrides the load state; because success is only set from LOADING_START, a
            // later progress of 100 does not turn it back into success.
            loadState = NORMAL_ERROR;
            onLoadStateChanged();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            loadState = NORMAL_ERROR;
            onLoadStateChanged();
        }

        @Override
        public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
            Log.e(TAG, "" + error.getPrimaryError() + StringDecryptor.decode("") + error.getCertificate().toString());

            // Only the first SSL error shows a dialog, until one of its buttons resets the flag.
            // The positive button also clears browsing data, which finishes this activity.
            if (!sslErrorShown) {
                new android.support.v7.app.AlertDialog.Builder(EcBrowserWebActivity.this)
                        .setTitle(StringDecryptor.decode(""))
                        .setMessage(StringDecryptor.decode("") + currentUrl + StringDecryptor.decode("") +
                                StringDecryptor.decode("") + "\n" + StringDecryptor.decode(""))
                        .setNegativeButton(StringDecryptor.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sslErrorShown = false;
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(StringDecryptor.decode(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sslErrorShown = false;
                                dialog.dismiss();
                                clearBrowsingData(null);
                            }
                        })
                        .create()
                        .show();
            }

            // The flag is set after the dialog is built, so the check above sees false on the
            // first error and true on later ones.
            loadState = SSL_ERROR;
            onLoadStateChanged();
            sslErrorShown = true;
        }
    };

    /**
     * 安全搜索栏监听
     */
    private View.OnClickListener safeSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id to the overlay's three tap areas: the touch area outside the
            // field, the engine icon, and the clear button.
            switch (v.getId()) {
                case R.id.browser_safe_search_touch_layout:
                    onTouchClick(v);
                    break;
                case R.id.browser_safe_search_icon_layout:
                    onIconClick(v);
                    break;
                case R.id.browser_safe_search_clear_layout:
                    onClearClick(v);
                    break;
            }
        }

        private void onIconClick(View view) {
        }

        // Emptying the text also fires onTextChanged, which hides the clear button as well; this
        // call repeats that.
        private void onClearClick(View view) {
            safeSearchEdit.setText("");
            setVisibilityForClearImage(false);
        }

        // Tapping outside the edit field dismisses the overlay and the keyboard without loading
        // anything.
        private void onTouchClick(View view) {
            safeSearchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(safeSearchEdit);
        }
    };
    /**
     * 工具条监听
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes toolbar taps by view id; close and refresh are the two buttons that
            // setRefreshVisible swaps.
            switch (v.getId()) {
                case R.id.browser_icon_img:
                    onIconClick(v);
                    break;
                case R.id.browser_search_close_img:
                    onStopLoading();
                    break;
                case R.id.browser_search_refresh_img:
                    onRefresh();
                    break;
                case R.id.browser_search_setting_llyt:
                    onSettingClick(v);
                    break;
                case R.id.browser_url_editView:
                    onEditUrl();
                    break;
            }
        }

        private void onIconClick(View v) {
            PopupWindow popupWindow = new PopupWindow();

        }

        // Reloads by loading currentUrl again, so it reloads the last started or finished URL,
        // which may differ from the one first requested.
        private void onRefresh() {
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }

        // Relies on webView having been bound in onCreate.
        private void onStopLoading() {
            webView.stopLoading();
        }


        // Opens the overlay prefilled with the current URL, focused and with the keyboard up; a
        // tap while the overlay is already visible does nothing.
        private void onEditUrl() {
            if (safeSearchLayout.getVisibility() != View.VISIBLE) {
                safeSearchLayout.setVisibility(View.VISIBLE);
                safeSearchEdit.setText(currentUrl);
                safeSearchEdit.requestFocus();
                KeyboardUtils.showKeyboard(safeSearchEdit);
            }
        }

        // Delegates to the navigation screen's static menu handler, passing along the tapped view.
        private void onSettingClick(View v) {
            EcBrowserNavigationActivity.onMoreClick(v);
        }
    };

    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes bottom-bar taps by view id; the clean button goes straight to
            // clearBrowsingData, which ends this activity.
            switch (v.getId()) {
                case R.id.browse_back_llyt:
                    onBackClick(v);
                    break;
                case R.id.browse_forward_llyt:
                    onForwardClick(v);
                    break;
                case R.id.browse_add_bookmarks_llyt:
                    onBookmarkClick(v);
                    break;
                case R.id.browse_home_llyt:
                    onHomeClick(v);
                    break;
                case R.id.browse_clean_llyt:
                    clearBrowsingData(v);
                    break;
            }
        }

        // Opens the navigation screen and finishes this one, so the web page is not left on the
        // back stack.
        private void onHomeClick(View v) {
            EcBrowserNavigationActivity.start(EcBrowserWebActivity.this);
            finish();
        }

        // Toggles the bookmark for currentUrl: adds it if BookmarkStore lacks it, otherwise
        // removes it, and updates the icon either way. If no title is known yet, the address-bar
        // text (the keyword or URL from loadPage) is used as the title.
        private void onBookmarkClick(View v) {
            if (!BookmarkStore.containsUrl(currentUrl)) {
                if (TextUtils.isEmpty(currentTitle)) {
                    currentTitle = urlView.getText().toString();
                }
                BookmarkStore.addBookmark(currentTitle, currentUrl, bookmarkFlag);
                setBookmarkState(true);
            } else {
                setBookmarkState(false);
                BookmarkStore.removeBookmark(currentUrl);
            }
        }

        // Moves forward only when the view reports forward history; the nav icons are updated
        // later, in onPageFinished.
        private void onForwardClick(View v) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }

        // Moves back only when the view reports back history; otherwise the tap does nothing,
        // unlike the system back key.
        private void onBackClick(View v) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init methods must bind the views before handleIntent runs, because loading a page
        // touches the overlay, the address bar and the bookmark icon.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_web);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        initToolbar();
        initNavigation();
        initSafeSearch();

        webView = (X5WebView) findViewById(R.id.webView);
        // The listener is registered through a static setter on X5WebView, not on this webView
        // instance.
        X5WebView.setX5WebViewListener(webListener);

        handleIntent();
    }

    /**
     * Search mode builds a search URL from the keyword. Any other mode reads a URL and falls back
     * to the intent's data string when the extra is empty, reporting that case as an analytics
     * event.
     */
    private void handleIntent() {
        if (getIntent().getIntExtra(EXTRA_MODE, -1) == FLAG_SEARCH) {
            loadSearch(getIntent().getStringExtra(EXTRA_TARGET_URL));
        } else {
            String url = getIntent().getStringExtra(EXTRA_TARGET_URL);
            if (TextUtils.isEmpty(url)) {
                url = getIntent().getDataString();
                AnalyticsReporter.reportEvent(EventNames.OPEN_FROM_DATA);
            }
            loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that handleIntent reads the new intent rather than the one that
        // created the activity; the current page is replaced by the new target.
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    private void initSafeSearch() {
        safeSearchLayout = (RelativeLayout) findViewById(R.id.browser_safe_search_layout);
        safeSearchEdit = (EditText) findViewById(R.id.browser_safe_search_etv);
        // Done is the only IME action the editor listener below handles.
        safeSearchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        safeSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = actionId == EditorInfo.IME_ACTION_DONE;
                if (isDone) {
                    // Linkify.addLinks returns true when the text contains at least one web URL
                    // and, as a side effect, adds link spans to it. So "example.com news" goes to
                    // loadUrl as a whole, while "weather today" goes to loadSearch.
                    if (!Linkify.addLinks(safeSearchEdit.getText(), Linkify.WEB_URLS)) {
                        loadSearch(safeSearchEdit.getText().toString());
                    } else {
                        loadUrl(safeSearchEdit.getText().toString());
                    }
                    KeyboardUtils.hideKeyboard(safeSearchEdit);
                }
                // Returning true only for Done tells the editor that the action was consumed;
                // other actions fall through.
                return isDone;
            }
        });

        safeSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入值, 判断是否换成为搜索引擎Logo, 或者是网站图标
                if (Linkify.addLinks(safeSearchEdit.getText(), Linkify.WEB_URLS)) {
                    // Same URL test as the Done action, run on every text change, so the icon
                    // shows beforehand whether Done will load a site or search.
                    safeSearchIcon.setImageResource(R.mipmap.browser_safe_search_web_icon);
                } else {
                    safeSearchIcon.setImageResource(R.mipmap.browser_safe_search_bing_icon);
                }
                //判断是否可编辑中, 显示清除按钮
                setVisibilityForClearImage(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The icon and clear button are bound after the listeners are attached; the watcher only
        // fires on later text changes, by which point both are bound.
        safeSearchIcon = (ImageView) findViewById(R.id.browser_safe_search_icon_img);
        safeSearchClear = (ImageView) findViewById(R.id.browser_safe_search_clear_img);
        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(safeSearchClickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(safeSearchClickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(safeSearchClickListener);
    }

    public void setVisibilityForClearImage(boolean visible) {
        safeSearchClear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initToolbar() {
        iconImage = (ImageView) findViewById(R.id.browser_icon_img);
        urlView = (TextView) findViewById(R.id.browser_url_editView);
        closeImage = (ImageView) findViewById(R.id.browser_search_close_img);
        refreshImage = (ImageView) findViewById(R.id.browser_search_refresh_img);
        scanLineImage = (ImageView) findViewById(R.id.browser_scan_line_img);
        settingLayout = (LinearLayout) findViewById(R.id.browser_search_setting_llyt);

        settingLayout.setOnClickListener(toolbarClickListener);
        closeImage.setOnClickListener(toolbarClickListener);
        refreshImage.setOnClickListener(toolbarClickListener);
        urlView.setOnClickListener(toolbarClickListener);
        iconImage.setOnClickListener(toolbarClickListener);
    }

    private void initNavigation() {
        progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        backImage = (ImageView) findViewById(R.id.browse_back_img);
        forwardImage = (ImageView) findViewById(R.id.browse_forward_img);
        bookmarkImage = (ImageView) findViewById(R.id.browse_add_bookmarks_img);

        findViewById(R.id.browse_back_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_forward_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_clean_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_add_bookmarks_llyt).setOnClickListener(navClickListener);
        findViewById(R.id.browse_home_llyt).setOnClickListener(navClickListener);
    }


    /**
     * The raw keyword, not the built URL, is shown as the title until the real page title arrives.
     */
    private void loadSearch(String keyword) {
        loadPage(buildSearchUrl(keyword), keyword);
    }

    /**
     * Prepends a decoded prefix unless url contains either of two decoded substrings; the
     * resulting URL also serves as the initial title. url must be non-null, since contains is
     * called on it.
     */
    private void loadUrl(String url) {
        if (!url.contains(StringDecryptor.decode("")) && !url.contains(StringDecryptor.decode(""))) {
            url = StringDecryptor.decode("") + url;
        }
        loadPage(url, url);
    }

    /**
     * Shared load path for searches and URLs. It hides the overlay and records the URL and title
     * before loading, so bookmarking and refresh act on the new target at once, and it sets the
     * bookmark icon from the store.
     */
    private void loadPage(String url, String title) {
        Log.e(TAG, StringDecryptor.decode("") + url);
        safeSearchLayout.setVisibility(View.GONE);
        currentUrl = url;
        webView.loadUrl(url);
        updateNavButtons();
        currentTitle = title;
        urlView.setText(title);
        setBookmarkState(BookmarkStore.containsUrl(url));
    }

    /**
     * Reads history from the view at call time; when called from loadPage, the new page has not
     * entered history yet.
     */
    private void updateNavButtons() {
        setBackState(webView.canGoBack());
        setForwardState(webView.canGoForward());
    }

    /**
     * Shows the pressed icon when the URL is already in the bookmark store.
     */
    private void setBookmarkState(boolean alreadyBookmarked) {
        bookmarkImage.setImageResource(alreadyBookmarked ? R.mipmap.browse_search_bookmarks_press
                : R.mipmap.browse_search_bookmarks_normal);
    }

    private void setForwardState(boolean canGoForward) {
        forwardImage.setImageResource(canGoForward ? R.mipmap.browse_search_enter_click
                : R.mipmap.browse_search_enter_no_click);
    }

    private void setBackState(boolean canGoBack) {
        backImage.setImageResource(canGoBack ? R.mipmap.browse_search_back_click
                : R.mipmap.browse_search_back_no_click);
    }

    /**
     * Starts from a decoded template and fills up to four decoded placeholders: the URL-encoded
     * keyword, a fallback device id, and the Android id, which fills two of them. Each replace
     * runs only if the template contains that placeholder, and a null keyword becomes an empty
     * string before encoding.
     */
    private String buildSearchUrl(String keyword) {
        String url = StringDecryptor.decode("");
        if (keyword == null) {
            keyword = "";
        }
        if (url.contains(StringDecryptor.decode(""))) {
            url = url.replace(StringDecryptor.decode(""), Uri.encode(keyword));
        }
        if (url.contains(StringDecryptor.decode(""))) {
            url = url.replace(StringDecryptor.decode(""),
                    DeviceInfo.getFallbackId(this));
        }
        if (url.contains(StringDecryptor.decode(""))) {
            url = url.replace(StringDecryptor.decode(""),
                    DeviceInfo.getAndroidId(this));
        }
        if (url.contains(StringDecryptor.decode(""))) {
            url = url.replace(StringDecryptor.decode(""),
                    DeviceInfo.getAndroidId(this));
        }
        return url;
    }

    //清理浏览痕迹。清理后返回加载好的首页
    private void clearBrowsingData(View view) {
        // Deletes all web storage, then the view's cache (true includes disk files) and its
        // history. The view argument is not read, so callers pass null.
        WebStorage.getInstance().deleteAllData();
        //清理缓存+webstorage h5存储
        webView.clearCache(true);
        webView.clearHistory();// 清除历史记录
        // The animation screen opens navigation afterwards, so the user does not return to this
        // page.
        startActivity(new Intent(this, EcClearAnimationActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only at its start does it clear data and leave, so
        // leaving by back always wipes browsing data.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            clearBrowsingData(null);
        }
    }

}
