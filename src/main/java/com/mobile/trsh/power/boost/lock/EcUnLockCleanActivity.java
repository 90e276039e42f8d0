/*
 * Has no view of its own. onCreate starts the memory-clearing service, opens EcStartupActivity
 * with two extras carrying the simple class names of this screen and EcQuickFinishActivity, and
 * finishes at once.
 */
package com.mobile.trsh.power.boost.lock;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.EcClearMemoryService;
import com.mobile.trsh.power.boost.common.EcQuickFinishActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.main.EcStartupActivity;

/**
 * Unlock clean: opened when the phone is unlocked (feature on), it kills the background apps
 * through EcClearMemoryService and shows the result on the finish screen, as EcQuickCleanActivity does.
 */
public class EcUnLockCleanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is started first and keeps running after this screen is gone.
		startService(new Intent(this, EcClearMemoryService.class));
		Intent intent = new Intent(this, EcStartupActivity.class);
		intent.putExtra(StringDecryptor.decode(""), EcUnLockCleanActivity.class.getSimpleName());
		intent.putExtra(StringDecryptor.decode(""), EcQuickFinishActivity.class.getSimpleName());
		startActivity(intent);
		// The screen finishes right away, so Back never returns to this empty screen.
		finish();
	}
}
