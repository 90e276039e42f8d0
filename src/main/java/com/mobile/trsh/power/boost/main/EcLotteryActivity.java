/*
 * Shows the activity_lottery layout and closes when the title bar is tapped, returning to
 * whichever screen opened it.
 */
package com.mobile.trsh.power.boost.main;

import android.os.Bundle;
import android.view.View;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.BaseActivity;

/**
 * The gift screen opened by the home screen's gift tile: a title bar that goes back, and the gift.
 */
public class EcLotteryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without a result lets the previous activity on the back stack resume.
				finish();
			}
		});
	}
}
