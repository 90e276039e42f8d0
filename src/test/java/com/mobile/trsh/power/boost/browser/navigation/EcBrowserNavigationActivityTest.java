/*
 * Tests the browser start page. It covers the quick-link grid, the search box whose icon follows
 * whether the text is a link or plain words, and the menu route to bookmarks. That route sets up a
 * PIN on first use and asks for it afterwards. The helpers open the search box by tapping its
 * prompt, read the icon's drawable resource, and open the more-menu popup to tap its bookmarks
 * entry.
 */
package com.mobile.trsh.power.boost.browser.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.applcgfpor.EcPasswordVerifyActivity;
import com.mobile.trsh.power.boost.applcgfpor.EcSetPasswordActivity;
import com.mobile.trsh.power.boost.browser.bookmark.EcBookmarkListActivity;
import com.mobile.trsh.power.boost.browser.search.EcBrowserWebActivity;
import com.mobile.trsh.power.boost.browser.search.LocalPages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EcBrowserNavigationActivityTest {

    @Rule
    public final LocalPages pages = new LocalPages();

    private static EditText typeInSearchBox(EcBrowserNavigationActivity activity, String text) {
        // Tapping the prompt text shows the search layout that holds the editable box.
        activity.findViewById(R.id.browser_safe_search_tv).performClick();
        EditText box = activity.findViewById(R.id.browser_safe_search_etv);
        box.setText(text);
        return box;
    }

    private static int searchIcon(EcBrowserNavigationActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.browser_safe_search_icon_img)).getDrawable()).getCreatedFromResId();
    }

    private static Intent openBookmarksFromMenu(EcBrowserNavigationActivity activity) {
        activity.findViewById(R.id.browser_safe_more_layout).performClick();
        // The menu is a PopupWindow; Robolectric's application shadow keeps the latest one, and
        // its content view holds the bookmarks entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.browse_menu_bookmarks_llyt).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startPageShowsQuickLinksAndOpensTypedUrl() {
        EcBrowserNavigationActivity activity = Robolectric.setupActivity(EcBrowserNavigationActivity.class);
        RecyclerView grid = (RecyclerView) ((ViewPager) activity.findViewById(R.id.browse_navigation_viewpager)).getChildAt(0);
        // The pager's first page is the grid, and seven quick links are expected on it.
        assertEquals(7, grid.getChildCount());

        View clear = activity.findViewById(R.id.browser_safe_search_clear_img);
        // The clear button stays hidden while the box is empty and shows once text is typed.
        assertEquals(View.GONE, clear.getVisibility());
        String url = pages.url("a");
        EditText box = typeInSearchBox(activity, url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browser_safe_search_layout).getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The done action submits the text; a link opens the web screen with it as target url, and
        // the start page finishes.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcBrowserWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra(EcBrowserWebActivity.EXTRA_TARGET_URL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchBoxTellsUrlFromWordsClearsAndSearchesWords() {
        EcBrowserNavigationActivity activity = Robolectric.setupActivity(EcBrowserNavigationActivity.class);
        EditText box = typeInSearchBox(activity, pages.url("a"));
        assertEquals(R.mipmap.browser_safe_search_web_icon, searchIcon(activity));
        // Replacing the link with plain words switches the icon to the Bing one, so the icon
        // tracks the current text.
        box.setText("cheap flights");
        assertEquals(R.mipmap.browser_safe_search_bing_icon, searchIcon(activity));

        // Clear empties the box and hides itself; tapping the touch layout then closes the search
        // layout.
        activity.findViewById(R.id.browser_safe_search_clear_layout).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.browser_safe_search_clear_img).getVisibility());
        activity.findViewById(R.id.browser_safe_search_touch_layout).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.browser_safe_search_layout).getVisibility());

        // Plain words go to the web screen as typed, in the same extra used for links.
        typeInSearchBox(activity, "cheap flights").onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcBrowserWebActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cheap flights", search.getStringExtra(EcBrowserWebActivity.EXTRA_TARGET_URL));
    }

    @Test
    public void bookmarksMenuSetsPinFirstThenAsksForIt() {
        EcBrowserNavigationActivity activity = Robolectric.setupActivity(EcBrowserNavigationActivity.class);
        // With no PIN saved yet, the bookmarks entry leads to PIN setup.
        Intent setPin = openBookmarksFromMenu(activity);
        assertEquals(EcSetPasswordActivity.class.getName(), setPin.getComponent().getClassName());

        EcSetPasswordActivity pinScreen = Robolectric.buildActivity(EcSetPasswordActivity.class, setPin).setup().get();
        // Eight taps of 1 set the PIN 1111. Idling after the fourth tap (i == 3) lets the pad
        // clear and ask again before the confirming four taps.
        for (int i = 0; i < 8; i++) {
            pinScreen.findViewById(R.id.bt_1).performClick();
            if (i == 3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        Intent list = shadowOf(pinScreen).getNextStartedActivity();
        assertEquals(EcBookmarkListActivity.class.getName(), list.getComponent().getClassName());
        // The bookmark list screen is built once; after that, opening bookmarks from the menu must
        // ask for the saved PIN.
        Robolectric.buildActivity(EcBookmarkListActivity.class, list).setup();

        assertEquals(EcPasswordVerifyActivity.class.getName(),
                openBookmarksFromMenu(activity).getComponent().getClassName());
    }
}
