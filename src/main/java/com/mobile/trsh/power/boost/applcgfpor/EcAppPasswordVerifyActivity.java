/*
 * Password prompt for a locked app. It identifies the app from the package-name extra, shows that
 * app's icon and label, and checks the digits finished in NumberPasswordViewApp against the stored
 * password. On a match it broadcasts AppLockKeys.unlockAction carrying the package name and
 * closes. After more than four reported failures it starts a separately built intent and closes.
 * The back key is consumed and replaced by starting that same kind of intent, instead of finishing
 * the screen.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;

public class EcAppPasswordVerifyActivity extends BaseActivity {
	private TextView appName;
	private ImageView appIcon;
	private NumberPasswordViewApp passwordView;
	private FrameLayout adContainer;

	/**
	 * Overwritten in onCreate with the intent extra, which is null if the extra is absent.
	 */
	private String packageName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_apppwd);
		initViews();
		// The listener set in initViews reads this field only when input finishes, so assigning it
		// after initViews still reaches the broadcast.
		packageName = getIntent().getStringExtra(AppLockKeys.packageExtra);

		PackageManager packageManager = getPackageManager();
		try {
			ApplicationInfo info = packageManager.getPackageInfo(packageName, 0).applicationInfo;
			Drawable icon = info.loadIcon(packageManager);
			String name = info.loadLabel(packageManager).toString();
			appIcon.setImageDrawable(icon);
			appName.setText(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back returns true and never calls super, so the back key never finishes this activity;
		// all other keys keep the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent homeIntent = new Intent();
			homeIntent.setAction(StringDecryptor.decode(""));
			homeIntent.addCategory(StringDecryptor.decode(""));
			homeIntent.addCategory(StringDecryptor.decode(""));
			homeIntent.addCategory(StringDecryptor.decode(""));
			startActivity(homeIntent);
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private void initViews() {
		adContainer = (FrameLayout) findViewById(R.id.ad_container);
		appIcon = (ImageView) findViewById(R.id.app_icon);
		appName = (TextView) findViewById(R.id.app_name);

		passwordView = (NumberPasswordViewApp) findViewById(R.id.cv_password);
		passwordView.setOnFinishInput(new NumberPasswordViewApp.OnFinishInputListener() {

			@Override
			public void onFinishInput(String password, int failCount) {
				// The stored password is read with "" as its default, so when none is saved only
				// an empty string would match.
				if (password.equals(AppHelper.getStringPref(EcAppPasswordVerifyActivity.this, AppLockKeys.passwordKey, ""))) {
					ToastUtil.showToast(R.string.password_setting_success);
					Intent intent = new Intent();
					intent.setAction(AppLockKeys.unlockAction);
					intent.putExtra(AppLockKeys.packageExtra, packageName);
					sendBroadcast(intent);
					finish();
				} else if (failCount > 4) {
					ToastUtil.showToast(R.string.password_mistake_five);
					Intent intent = new Intent();
					intent.setAction(StringDecryptor.decode(""));
					intent.addCategory(StringDecryptor.decode(""));
					intent.addCategory(StringDecryptor.decode(""));
					intent.addCategory(StringDecryptor.decode(""));
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showToast(R.string.password_setting_mistake);
				}
			}
		});
	}
}
