package com.mobile.trsh.power.boost.applcgfpor;

import android.app.Activity;

/**
 * Base of the app-lock and PIN screens.
 */
public class BaseActivity extends Activity {
}
