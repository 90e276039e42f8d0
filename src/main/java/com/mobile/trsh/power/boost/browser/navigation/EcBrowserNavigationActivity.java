/*
 * Browser start screen with four parts: a search box, a two-page pager, an overflow menu and an ad
 * slot. The search box opens typed text as a web address or starts a search for it. The pager's
 * first page holds a four-column grid of quick links, and the menu leads to bookmarks. Ad slot 12
 * follows the activity lifecycle: loaded in onCreate, shown into adContainer in onResume and
 * released in onDestroy. initSearchBox must run before showSearchBar, which uses the views it
 * looks up; onCreate keeps that order. Linkify.addLinks with WEB_URLS decides address versus
 * search, both while typing and on Done.
 */
package com.mobile.trsh.power.boost.browser.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.applcgfpor.AppLockKeys;
import com.mobile.trsh.power.boost.applcgfpor.EcPasswordVerifyActivity;
import com.mobile.trsh.power.boost.applcgfpor.EcSetPasswordActivity;
import com.mobile.trsh.power.boost.browser.util.KeyboardUtils;
import com.mobile.trsh.power.boost.browser.search.EcBrowserWebActivity;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;

import java.util.List;

public class EcBrowserNavigationActivity extends BaseActivity {

    /**
     * Intent extra key for the start state; a value of 1 makes onCreate open the search bar at
     * once.
     */
    public static final String EXTRA_ACTIVITY_STATE = StringDecryptor.decode("");

    private EditText searchEditText;
    private RelativeLayout searchLayout;
    private ImageView searchIcon;
    private ImageView clearIcon;
    private FrameLayout adContainer;

    public static void start(Context context) {
        Intent intent = new Intent(context, EcBrowserNavigationActivity.class);
        context.startActivity(intent);
    }

    /**
     * A tag of 1 opens the screen with the search bar shown. Any other value leaves the bar
     * hidden, just as the one-argument start does.
     */
    public static void start(Context context, int tag) {
        Intent intent = new Intent(context, EcBrowserNavigationActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_STATE, tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser_navigation);

        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading for slot 12 starts here. onResume shows the ad in adContainer, and onDestroy
        // releases it.
        AdCacheService.loadAd(12);

        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        initSearchBox();
        setupQuickLinks();

        findViewById(R.id.browser_safe_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(v);
            }
        });
        findViewById(R.id.browser_safe_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });

        // The default is 0 when the extra is absent, so only an explicit tag of 1 opens the search
        // bar.
        if (getIntent().getIntExtra(EXTRA_ACTIVITY_STATE, 0) == 1) {
            showSearchBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every resume, so the ad is shown again each time the screen comes back to the
        // foreground.
        AdCacheService.showAd(12, adContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same slot number, 12, as the load and show calls.
        AdCacheService.releaseAd(12);
    }

    private void setupQuickLinks() {

        // The grid is built in code and kept in a final local, so the pager adapter can add this
        // single view instance as page 0.
        final RecyclerView linkGrid = new RecyclerView(this);
        final List<QuickLink> links = QuickLink.defaultLinks();
        // Four columns, so the seven default links fill one row of 4 and one row of 3.
        linkGrid.setLayoutManager(new GridLayoutManager(this, 4));
        linkGrid.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_browse_quicklink, parent, false);
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

                ((ImageView) holder.itemView.findViewById(R.id.quicklink_icon)).setImageResource(links.get(position).iconRes);
                ((TextView) holder.itemView.findViewById(R.id.quicklink_title)).setText(links.get(position).title);

                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The position is read at click time through getAdapterPosition rather
                        // than taken from the bind call.
                        EcBrowserWebActivity.visit(v.getContext(), links.get(holder.getAdapterPosition()).url);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return links.size();
            }
        });

        ((ViewPager) findViewById(R.id.browse_navigation_viewpager)).setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Only the first page holds the quick links; the second stays empty
                if (position == 0) {
                    container.addView(linkGrid);
                    return linkGrid;
                }
                return null;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    private void showSearchBar() {

        // The guard keeps a second call from clearing text the user typed while the bar is already
        // open.
        if (searchLayout.getVisibility() != View.VISIBLE) {

            searchLayout.setVisibility(View.VISIBLE);

            searchEditText.setText("");
            searchEditText.requestFocus();

            // Focus is requested first so that the keyboard opens for this field.
            KeyboardUtils.showKeyboard(searchEditText);
        }
    }

    /**
     * Needs only the anchor view: the Context comes from it, and the popup drops down under it.
     */
    public static void onMoreClick(final View view) {

        final PopupWindow popup = new PopupWindow(view.getContext());

        View menu = LayoutInflater.from(view.getContext()).inflate(R.layout.browse_menu_layout, null);

        menu.findViewById(R.id.browse_menu_bookmarks_llyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();

                // The flag defaults to true. Until EcBookmarkListActivity sets it to false, the
                // bookmarks item opens EcSetPasswordActivity; after that it opens
                // EcPasswordVerifyActivity.
                if (AppHelper.getBooleanPref(v.getContext(), AppLockKeys.bookmarkFirstVisitKey, true)) {
                    v.getContext().startActivity(new Intent(v.getContext(), EcSetPasswordActivity.class));
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), EcPasswordVerifyActivity.class));
                }
            }
        });

        // The shortcut and notification items are hidden, and their listeners only dismiss the
        // popup.
        View shortcutItem = menu.findViewById(R.id.browse_menu_add_shortcut_llyt);
        shortcutItem.setVisibility(View.GONE);
        shortcutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        View notifyItem = menu.findViewById(R.id.browse_menu_open_notify_llyt);
        notifyItem.setVisibility(View.GONE);
        notifyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        popup.setContentView(menu);
        // Lets a touch outside the popup dismiss it.
        popup.setOutsideTouchable(true);

        popup.showAsDropDown(view);
    }

    private void initSearchBox() {

        searchLayout = (RelativeLayout) findViewById(R.id.browser_safe_search_layout);
        searchEditText = (EditText) findViewById(R.id.browser_safe_search_etv);
        // Done is the only action the editor listener handles; for any other action it returns
        // false, so default handling applies.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = true;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // addLinks adds URL spans to the field's text and reports whether it found a
                    // web address. Text with an address goes to visit, while text such as two
                    // plain words goes to startSearchActivity. Both branches finish this activity.
                    if (!Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                        EcBrowserWebActivity.startSearchActivity(EcBrowserNavigationActivity.this, searchEditText.getText().toString());
                        EcBrowserNavigationActivity.this.finish();
                    } else {
                        EcBrowserWebActivity.visit(EcBrowserNavigationActivity.this, searchEditText.getText().toString());
                        EcBrowserNavigationActivity.this.finish();
                    }
                    // Runs after either branch, so the keyboard is hidden whether the text was
                    // searched or visited.
                    KeyboardUtils.hideKeyboard(searchEditText);
                } else {
                    handled = false;
                }

                return handled;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checked on every keystroke. The icon switches to the web icon as soon as the
                // text holds a web address, and back to the search icon otherwise.
                if (Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_web_icon);
                } else {
                    searchIcon.setImageResource(R.mipmap.browser_safe_search_bing_icon);
                }

                // The clear icon shows only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    setVisibilityForClearImage(false);
                } else {
                    setVisibilityForClearImage(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These are assigned after the TextWatcher is added. The watcher only fires on later
        // edits, and by then both fields are set.
        searchIcon = (ImageView) findViewById(R.id.browser_safe_search_icon_img);
        clearIcon = (ImageView) findViewById(R.id.browser_safe_search_clear_img);

        // One listener serves all three areas and picks its action by view id.
        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(searchClickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(searchClickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(searchClickListener);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A view with any other id falls through the switch and does nothing.
            switch (v.getId()) {
                case R.id.browser_safe_search_touch_layout:
                    onTouchLayoutClick(v);
                    break;
                case R.id.browser_safe_search_icon_layout:
                    onSearchIconClick(v);
                    break;
                case R.id.browser_safe_search_clear_layout:
                    onClearClick(v);
                    break;
            }
        }

        // A tap on the search icon area has no effect.
        private void onSearchIconClick(View v) {

        }

        private void onClearClick(View v) {
            // setText also fires the TextWatcher, which hides the clear icon for empty text; the
            // direct call does the same thing explicitly.
            searchEditText.setText("");
            setVisibilityForClearImage(false);
        }

        private void onTouchLayoutClick(View v) {
            // Hides the bar. showSearchBar clears the text and sets focus again the next time it
            // is shown.
            searchLayout.setVisibility(View.GONE);

            KeyboardUtils.hideKeyboard(searchEditText);
        }

    };

    /**
     * Shows the clear icon when visible is true and removes it from the layout (GONE) otherwise.
     */
    public void setVisibilityForClearImage(boolean visible) {
        clearIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
