/*
 * Shows the stored bookmarks as a vertical RecyclerView driven by BookmarkAdapter, under its own
 * toolbar set as the action bar.
 */
package com.mobile.trsh.power.boost.browser.bookmark;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.applcgfpor.AppLockKeys;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.util.AppHelper;

public class EcBookmarkListActivity extends BaseActivity {

    private RecyclerView bookmarkRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmark_list);

        // Once this flag is false, the bookmarks item in EcBrowserNavigationActivity's menu leads
        // to EcPasswordVerifyActivity instead of EcSetPasswordActivity.
        AppHelper.saveBooleanPref(this, AppLockKeys.bookmarkFirstVisitKey, false);

        setSupportActionBar((Toolbar) findViewById(R.id.browse_bookmark_toolbar));

        bookmarkRecycler = (RecyclerView) findViewById(R.id.browse_bookmark_list);
        bookmarkRecycler.setLayoutManager(new LinearLayoutManager(this));
        bookmarkRecycler.setAdapter(new BookmarkAdapter());
    }
}
