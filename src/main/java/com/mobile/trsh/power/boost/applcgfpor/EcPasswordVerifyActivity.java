/*
 * Asks for the app-lock password before opening EcBookmarkListActivity, forwarding a target value
 * taken from the launching intent. There are two input paths. NumberPasswordView checks a finished
 * entry against the stored password. Four single-character EditTexts share one TextWatcher that
 * moves focus between them and counts rounds in the failCount field. Back, and taps on the header,
 * may first start MainActivity depending on the target value, and then the normal back handling
 * finishes this screen. Creating the screen writes false to the password-set flag.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.browser.bookmark.EcBookmarkListActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.main.MainActivity;

public class EcPasswordVerifyActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton settingButton;

	private NumberPasswordView passwordView;
	private EditText firstInput, secondInput, thirdInput, fourthInput;
	private TextWatcher passwordWatcher;

	/**
	 * Counts characters that land in the fourth field; the watcher finishes the activity once the
	 * count exceeds 5. This is separate from the failCount that the password view passes to its
	 * listener.
	 */
	private int failCount = 0;
	private String targetPackage = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_pwd);
		targetPackage = getIntent().getStringExtra(StringDecryptor.decode(""));
		// Stores false under passwordSetKey each time this screen is created;
		// EcSetPasswordActivity stores true under the same key.
		AppHelper.saveBooleanPref(this, AppLockKeys.passwordSetKey, false);
		initViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	private void initViews() {
		settingButton = (ImageButton) findViewById(R.id.ib_setting);
		passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
		firstInput = (EditText) findViewById(R.id.et_input1);
		secondInput = (EditText) findViewById(R.id.et_input2);
		thirdInput = (EditText) findViewById(R.id.et_input3);
		fourthInput = (EditText) findViewById(R.id.et_input4);

		// The watcher has to exist before it is registered, otherwise a null listener would be
		// added to all four fields.
		createPasswordWatcher();
		firstInput.addTextChangedListener(passwordWatcher);
		secondInput.addTextChangedListener(passwordWatcher);
		thirdInput.addTextChangedListener(passwordWatcher);
		fourthInput.addTextChangedListener(passwordWatcher);
		settingButton.setVisibility(View.GONE);
		findViewById(R.id.ll_lockhead).setOnClickListener(this);

		passwordView.setOnFinishInput(new NumberPasswordView.OnFinishInputListener() {
			@Override
			public void onFinishInput(String password, int failCount) {
				if (password.equals(AppHelper.getStringPref(EcPasswordVerifyActivity.this, AppLockKeys.passwordKey, ""))) {
					ToastUtil.showToast(R.string.password_setting_success);
					Intent intent = new Intent(EcPasswordVerifyActivity.this, EcBookmarkListActivity.class);
					intent.putExtra(StringDecryptor.decode(""), targetPackage);
					startActivity(intent);
					finish();

				} else if (failCount > 4) {
					ToastUtil.showToast(R.string.password_mistake_five);
					finish();
				} else {
					ToastUtil.showToast(R.string.password_setting_mistake);
				}
			}
		});
	}

	private void createPasswordWatcher() {
		passwordWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reacts only when the edited field holds exactly one character; emptied fields,
				// including those cleared below, are ignored.
				if (s.toString().length() == 1) {
					if (firstInput.isFocused()) {
						firstInput.clearFocus();
						secondInput.requestFocus();
					} else if (secondInput.isFocused()) {
						secondInput.clearFocus();
						thirdInput.requestFocus();
					} else if (thirdInput.isFocused()) {
						thirdInput.clearFocus();
						fourthInput.requestFocus();
					} else if (fourthInput.isFocused()) {
						// A character in the last field only increments the counter; the digits
						// typed into the four fields are never compared with the stored password.
						failCount++;
					} else {
						firstInput.setText("");
						secondInput.setText("");
						thirdInput.setText("");
						fourthInput.setText("");
					}
					// This runs after every branch above, so focus ends on the first field
					// whichever field received the character.
					fourthInput.clearFocus();
					firstInput.requestFocus();
					// failCount starts at 0, so the sixth character typed into the fourth field
					// makes it 6 and closes the screen.
					if (failCount > 5) {
						finish();
					}
				}
			}
		};
	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lockhead:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The decoded constant is the receiver of equals, so a null targetPackage (missing extra)
		// just gives false and skips starting MainActivity.
		if (StringDecryptor.decode("").equals(targetPackage) || StringDecryptor.decode("").equals(targetPackage)) {
			Intent homeIntent = new Intent(this, MainActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			homeIntent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
			startActivity(homeIntent);
		}
		// Runs in every case, so the screen still finishes after MainActivity has been started.
		super.onBackPressed();
	}
}
