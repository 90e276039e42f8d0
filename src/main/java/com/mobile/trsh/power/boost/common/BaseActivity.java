/*
 * Keeps one count of started screens, shared by every subclass. Each onStart adds one and each
 * onStop takes one away, so the value is the number of screens between those two calls.
 */
package com.mobile.trsh.power.boost.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Counts the screens that are started (on view).
 */
public class BaseActivity extends AppCompatActivity {

    /** Screens of the app now started; a screen being created reads the others. */
    protected static int startedScreens;

    @Override
    protected void onStart() {
        super.onStart();
        startedScreens++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedScreens--;
    }
}
