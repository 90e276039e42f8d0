/*
 * Builds the settings screen, where each ImageView switch mirrors one feature setting from
 * ShortcutSettings, and a tap flips the image and the setting together. initViews must run after
 * setContentView because it looks up every row, reads the current settings to pick the on or off
 * drawable, and hides rows whose FeatureSwitches state is not 2. onClick dispatches by view id.
 * The title row closes with a slide transition, and the rate, feedback and privacy rows launch
 * external intents with fallbacks. The about row opens EcAboutActivity, and the five switches
 * change their feature, the notification one by posting a ToggleState on EventBus and the keyguard
 * one also logging an analytics event.
 */
package com.mobile.trsh.power.boost.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.KeyNames;
import com.mobile.trsh.power.boost.common.EventNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.WebActivity;
import com.mobile.trsh.power.boost.common.data.ToggleState;
import com.mobile.trsh.power.boost.common.util.AppUtils;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.FeatureSwitches;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EcSettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = EcSettingActivity.class.getSimpleName();
	private ImageView notificationSwitch;
	/**
	 * Cached switch state: each click inverts it and picks the drawable from the new value, so it
	 * must be seeded in initViews before any click arrives.
	 */
	private boolean notificationOn = true;
	private ImageView unlockSwitch;
	private ImageView shortcutSwitch;
	private ImageView apkCleanSwitch;
	private ImageView onOffSwitch;
	/**
	 * Supplies the location string sent with the keyguard analytics event.
	 */
	private LocationInfoBean locationInfo;

	/**
	 * Like notificationOn, these start false and are overwritten in initViews from
	 * ShortcutSettings; the keyguard switch keeps no such field and rereads its state on every
	 * click.
	 */
	private boolean unlockOn = false;
	private boolean shortcutOn = false;
	private boolean apkCleanOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Created before initViews so it already exists by the time the keyguard switch can be
		// tapped.
		locationInfo = new LocationInfoBean(this);
		initViews();
		EcApplication.instance.setScreenName(TAG);
	}

	private void initViews() {
		((LinearLayout) findViewById(R.id.ll_title)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_mark))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_feedback))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_about)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_privacy))
				.setOnClickListener(this);
		onOffSwitch = (ImageView) findViewById(R.id.img_off_on);
		onOffSwitch.setOnClickListener(this);
		unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
		unlockSwitch.setOnClickListener(this);
		apkCleanSwitch = (ImageView) findViewById(R.id.img_apkclean_off_on);
		apkCleanSwitch.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_version)).setText(AppUtils
				.getVersionName());
		// The keyguard switch takes its drawable straight from the stored setting, with no cached
		// field behind it.
		if(ShortcutSettings.isKeyguardApplied(this)){
			onOffSwitch.setImageResource(R.drawable.switch_on);
		}else{
			onOffSwitch.setImageResource(R.drawable.switch_off);
		}
		notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
		notificationSwitch.setOnClickListener(this);
		notificationOn = ShortcutSettings.isNotificationOn(this);
		if (notificationOn) {
			notificationSwitch.setImageResource(R.drawable.switch_on);
		} else {
			notificationSwitch.setImageResource(R.drawable.switch_off);
		}
		shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
		shortcutSwitch.setOnClickListener(this);
		shortcutOn = ShortcutSettings.isQuickShortcutOn(this);
		if (shortcutOn) {
			shortcutSwitch.setImageResource(R.drawable.switch_on);
		} else {
			shortcutSwitch.setImageResource(R.drawable.switch_off);
		}
		unlockOn = ShortcutSettings.isUnlockOn(this);
		if(unlockOn){
			unlockSwitch.setImageResource(R.drawable.switch_on);
		}else{
			unlockSwitch.setImageResource(R.drawable.switch_off);
		}
		apkCleanOn = ShortcutSettings.isAutoCleanOn(this);
		if(apkCleanOn){
			apkCleanSwitch.setImageResource(R.drawable.switch_on);
		}else{
			apkCleanSwitch.setImageResource(R.drawable.switch_off);
		}
		// Each optional row is shown only when its FeatureSwitches state equals 2; any other value
		// hides it with GONE, so the row takes no space in the layout.
		if(FeatureSwitches.getNotificationToggleState(this) == 2){
			findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
		}
		if(FeatureSwitches.getNotificationToggleState(this) == 2){
			findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
		}
		if(FeatureSwitches.getUnlockState(this) == 2){
			findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
		}
		if(FeatureSwitches.getApkCleanState(this) == 2){
			findViewById(R.id.rl_apkclean_on_off).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_apkclean_on_off).setVisibility(View.GONE);
		}
		if(FeatureSwitches.getShortcutState(this) == 2){
			findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
		}
		if(FeatureSwitches.getBoostChargeState(this) == 2){
			findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide pair as the title-row close, so leaving by the back key and by the
		// title row look alike.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title:
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.rl_mark:
			// First tries an intent pinned to one component through setClassName. If starting it
			// throws, for example because that component is not installed, the catch sends the
			// same action and package URI without a component so the system picks any handler.
			try {
				Intent marketIntent = new Intent(StringDecryptor.decode(""),
						AppUtils.buildUri(getApplicationContext()
								.getPackageName()));
				marketIntent.setClassName(StringDecryptor.decode(""),
						StringDecryptor.decode(""));
				startActivity(marketIntent);
				System.gc();
			} catch (Exception e) {
				startActivity(new Intent(StringDecryptor.decode(""),
						AppUtils.buildUri(getApplicationContext()
								.getPackageName())));
			}
			break;
		case R.id.rl_feedback:
			// Builds a send intent whose extras are keyed by StringDecryptor.decode results,
			// several of them holding KeyNames.keyTwo. It is wrapped in a chooser titled by a
			// string resource so the user picks the mail app.
			Intent email = new Intent(StringDecryptor.decode(""));
	        email.putExtra(StringDecryptor.decode(""), KeyNames.keyTwo);  
	        email.putExtra(StringDecryptor.decode(""), ""); 
	        email.putExtra(StringDecryptor.decode(""), KeyNames.keyTwo); 
	        email.putExtra(StringDecryptor.decode(""), new String[] {KeyNames.keyTwo}); 
	        email.putExtra(StringDecryptor.decode(""), ""); 
	        email.setType(StringDecryptor.decode("")); 
	        startActivity(Intent.createChooser(email, getString(R.string.chose_the_software_to_send_email)));
			break;
		case R.id.rl_about:
			startActivity(new Intent(this, EcAboutActivity.class));
			break;
		case R.id.rl_privacy:
			try{
				// Opens the URI from AppUtils.getDefaultUri in an external activity; if that
				// launch throws, the stack trace is printed and the in-app WebActivity is opened
				// with an extra instead.
				startActivity(new Intent(StringDecryptor.decode(""), AppUtils.getDefaultUri(this)));
				System.gc();
			}catch(Exception e){
				e.printStackTrace();
				startActivity(new Intent(this, WebActivity.class).putExtra(StringDecryptor.decode(""), StringDecryptor.decode("")));
			}
			break;
		case R.id.img_short_off_on:
			// Flips the cached state first, then shows the matching drawable and adds or removes
			// the shortcut through ShortcutSettings.
			shortcutOn = !shortcutOn;
			if (shortcutOn) {
				shortcutSwitch.setImageResource(R.drawable.switch_on);
				ShortcutSettings.addQuickShortcut(this);
			} else {
				shortcutSwitch.setImageResource(R.drawable.switch_off);
				ShortcutSettings.removeQuickShortcut(this);
			}
			break;
		case R.id.img_off_on:
			// The new value is the inverse of what ShortcutSettings reports right now, so the
			// switch follows the stored setting even if it changed elsewhere: stored true gives on
			// false, switch_off and setKeyguardFlagAndApply(this, false).
			boolean on = !ShortcutSettings.isKeyguardApplied(getApplicationContext());
			if (on) {
				onOffSwitch.setImageResource(R.drawable.switch_on);
				ShortcutSettings.setKeyguardFlagAndApply(this, true);
			} else {
				onOffSwitch.setImageResource(R.drawable.switch_off);
				ShortcutSettings.setKeyguardFlagAndApply(this, false);
			}
			// The analytics event carries the location from LocationInfoBean and the new state as
			// the text true or false produced by String.valueOf.
			HashMap<String, String> mapData = new HashMap<String, String>();
			mapData.put(StringDecryptor.decode(""), locationInfo.getLocation());
			mapData.put(StringDecryptor.decode(""), String.valueOf(on));
			MobclickAgent.onEvent(this, EventNames.eventLower, mapData);
			break;
		case R.id.img_apkclean_off_on:
			// Apk-clean and unlock follow one pattern: invert the cached field, swap the drawable,
			// then store the new value with the matching ShortcutSettings setter.
			apkCleanOn = !apkCleanOn;
			if (apkCleanOn) {
				apkCleanSwitch.setImageResource(R.drawable.switch_on);
			} else {
				apkCleanSwitch.setImageResource(R.drawable.switch_off);
			}
			ShortcutSettings.setAutoCleanFlag(this, apkCleanOn);
			break;
		case R.id.img_unlock_off_on:
			unlockOn = !unlockOn;
			if (unlockOn) {
				unlockSwitch.setImageResource(R.drawable.switch_on);
			} else {
				unlockSwitch.setImageResource(R.drawable.switch_off);
			}
			ShortcutSettings.setUnlockFlag(this, unlockOn);
			break;
		case R.id.img_notification_off_on:
			// Nothing in this branch stores the state; the new value is only posted as a
			// ToggleState on the default EventBus for its subscribers.
			notificationOn = !notificationOn;
			if (notificationOn) {
				notificationSwitch.setImageResource(R.drawable.switch_on);
			} else {
				notificationSwitch.setImageResource(R.drawable.switch_off);
			}
			ToggleState state = new ToggleState();
			state.setEnabled(notificationOn);
			EventBus.getDefault().post(state);
			
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
