/*
 * Settings screen for the app-lock feature. It shows an on/off switch image that mirrors whether
 * EcAppLockService is running, toggles that service through AppLockManager when the lock-service
 * row is tapped, and opens EcSetPasswordActivity from the reset-password row. initViews must run
 * before updateSwitchImage, because updateSwitchImage writes to switchImage, which stays null
 * until findViewById binds it.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;

public class EcAppLockSettingActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private ImageButton settingButton;
	private ImageView backButton;
	private ImageView switchImage;
	private RelativeLayout lockServiceLayout;
	private RelativeLayout resetPasswordLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_lock);
		initViews();
		updateSwitchImage();
	}

	/**
	 * Queries the live service state on each call, so the image matches whatever state the service
	 * is in when the screen is created.
	 */
	private void updateSwitchImage() {
		if (AppLockManager.getInstance().isServiceRunning(this, EcAppLockService.class.getName())) {
			switchImage.setImageResource(R.drawable.switch_on);
		} else {
			switchImage.setImageResource(R.drawable.switch_off);
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		settingButton = (ImageButton) findViewById(R.id.ib_setting);
		backButton = (ImageView) findViewById(R.id.iv_back);
		switchImage = (ImageView) findViewById(R.id.iv_applock);
		lockServiceLayout = (RelativeLayout) findViewById(R.id.rl_lock_service);
		resetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_reset_password);
		// The settings button in the shared title bar is hidden on this screen.
		settingButton.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		lockServiceLayout.setOnClickListener(this);
		resetPasswordLayout.setOnClickListener(this);
	}

	/**
	 * Picks the direction from the live service state, then sets the image to the state it just
	 * requested without querying the service again.
	 */
	public void changeApplockStatus() {
		if (AppLockManager.getInstance().isServiceRunning(this, EcAppLockService.class.getName())) {
			AppLockManager.getInstance().stopLock(this);
			switchImage.setImageResource(R.drawable.switch_off);
		} else {
			AppLockManager.getInstance().startLock(this);
			switchImage.setImageResource(R.drawable.switch_on);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in initViews report here; any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.rl_lock_service:
			changeApplockStatus();
			break;

		case R.id.rl_reset_password:
			startActivity(new Intent(this, EcSetPasswordActivity.class));
			break;

		default:
			break;
		}
	}

}
