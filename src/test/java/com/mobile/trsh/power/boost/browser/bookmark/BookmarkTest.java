/*
 * Checks bookmarks made with the star on the web screen and managed from EcBookmarkListActivity.
 * star() opens a LocalPages page, lets it load through serve, then taps the star, so the list rows
 * show each page's title. Tapping a row opens a dialog with editable title and url fields, plus
 * visit and update buttons that act on the stored entry. Results are read back through
 * BookmarkStore and through the list's adapter.
 */
package com.mobile.trsh.power.boost.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.browser.search.BookmarkEntry;
import com.mobile.trsh.power.boost.browser.search.EcBrowserWebActivity;
import com.mobile.trsh.power.boost.browser.search.LocalPages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Rule
    public final LocalPages pages = new LocalPages();

    private static EcBrowserWebActivity star(String url) throws Exception {
        EcBrowserWebActivity activity = LocalPages.open(url);
        LocalPages.serve(LocalPages.web(activity));
        activity.findViewById(R.id.browse_add_bookmarks_llyt).performClick();
        return activity;
    }

    private static int starImage(EcBrowserWebActivity activity) {
        // getCreatedFromResId names the drawable resource the star image was made from, which
        // tells the starred state from the plain one.
        return shadowOf(((ImageView) activity.findViewById(R.id.browse_add_bookmarks_img)).getDrawable()).getCreatedFromResId();
    }

    private static Dialog openRow(RecyclerView rows, int position) {
        // Idling first lets pending layout and adapter work run before a row is picked by
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void starredPagesAreListedEditedVisitedAndDeleted() throws Exception {
        String a = pages.url("a"), b = pages.url("b");
        assertEquals(R.mipmap.browse_search_bookmarks_press, starImage(star(a)));
        star(b);

        EcBookmarkListActivity list = Robolectric.setupActivity(EcBookmarkListActivity.class);
        RecyclerView rows = list.findViewById(R.id.browse_bookmark_list);
        // Rows appear in starring order, so the page starred first is at position 0.
        assertEquals(2, rows.getChildCount());
        assertEquals("Page a", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Page b", ((TextView) rows.getChildAt(1)).getText().toString());

        Dialog dialog = openRow(rows, 0);
        ((TextView) dialog.findViewById(R.id.browse_bookmark_setting_title)).setText("Start");
        dialog.findViewById(R.id.browse_bookmark_setting_visit).performClick();
        assertEquals("Start", BookmarkStore.loadBookmarks().get(0).getTitle());
        Intent visit = shadowOf(list).getNextStartedActivity();
        assertEquals(EcBrowserWebActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals(a, visit.getStringExtra(EcBrowserWebActivity.EXTRA_TARGET_URL));

        // The update button on the second row removes that bookmark, leaving only page a in the
        // store and one item in the adapter.
        openRow(rows, 1).findViewById(R.id.browse_bookmark_setting_update).performClick();
        List<BookmarkEntry> left = BookmarkStore.loadBookmarks();
        assertEquals(1, left.size());
        assertEquals(a, left.get(0).getUrl());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void starOnStarredPageRemovesOnlyThatBookmark() throws Exception {
        String a = pages.url("a"), b = pages.url("b");
        star(a);
        EcBrowserWebActivity second = star(b);
        // A second tap of the star on the same open page unstars it, and the first page's bookmark
        // stays.
        second.findViewById(R.id.browse_add_bookmarks_llyt).performClick();
        assertEquals(R.mipmap.browse_search_bookmarks_normal, starImage(second));
        assertFalse(BookmarkStore.containsUrl(b));
        assertTrue(BookmarkStore.containsUrl(a));
    }

    @Test
    public void visitWithInvalidUrlKeepsBookmarkUnchanged() throws Exception {
        star(pages.url("a"));
        EcBookmarkListActivity list = Robolectric.setupActivity(EcBookmarkListActivity.class);
        Dialog dialog = openRow((RecyclerView) list.findViewById(R.id.browse_bookmark_list), 0);
        TextView url = dialog.findViewById(R.id.browse_bookmark_setting_url);
        // When the url field holds text that is not a link, visit leaves the stored url as it was
        // and starts nothing.
        url.setText("not a link");
        dialog.findViewById(R.id.browse_bookmark_setting_visit).performClick();
        assertEquals(pages.url("a"), BookmarkStore.loadBookmarks().get(0).getUrl());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
