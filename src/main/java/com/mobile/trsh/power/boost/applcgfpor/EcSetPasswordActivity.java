/*
 * Screen for entering a new app-lock password through NumberPasswordView. When the view reports
 * completion, it opens EcBookmarkListActivity with CLEAR_TOP, forwards the target value from the
 * launching intent, and finishes. Creating the screen stores true under passwordSetKey. Back and
 * taps on the title bar share onBackPressed, which may start MainActivity first depending on the
 * target value.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.browser.bookmark.EcBookmarkListActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.main.MainActivity;

public class EcSetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private NumberPasswordView passwordView;
	private int inputStep = 1;
	private String targetPackage = "";

	/**
	 * The intent carries no extras, so getStringExtra in onCreate returns null for targetPackage
	 * when the screen is opened this way.
	 */
	public static void start(Activity preActivity, int userType) {
		Intent intent = new Intent(preActivity, EcSetPasswordActivity.class);
		preActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_lock_password_set);
		targetPackage = getIntent().getStringExtra(StringDecryptor.decode(""));
		AppHelper.saveBooleanPref(this, AppLockKeys.passwordSetKey, true);
		findViewById(R.id.rl_title).setOnClickListener(this);
		passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
		passwordView.setCompletedListener(new NumberPasswordView.CompletedListener() {

			@Override
			public void onCompleted(boolean isCompleted) {
				// A false completion leaves the screen open for more input.
				if (isCompleted) {
					Intent intent = new Intent(EcSetPasswordActivity.this, EcBookmarkListActivity.class);
					// CLEAR_TOP reuses an existing EcBookmarkListActivity in the task and removes
					// the activities above it, instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(StringDecryptor.decode(""), targetPackage);
					startActivity(intent);
					finish();
				}
			}
		});
	}


	@Override
	public void onBackPressed() {
		// Comparing with the decoded constant as receiver means a null targetPackage gives false
		// rather than throwing.
		if (StringDecryptor.decode("").equals(targetPackage) || StringDecryptor.decode("").equals(targetPackage)) {
			Intent homeIntent = new Intent(this, MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			homeIntent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
			startActivity(homeIntent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
