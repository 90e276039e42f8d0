package com.mobile.trsh.power.boost.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.trsh.power.boost.common.StringDecryptor;

/**
 * The launcher and router: opens the screen whose simple class name its extras carry (the notification,
 * lock screen, quick and outer clean send one), the home screen by default, handing on the extras.
 */
public class EcStartupActivity extends Activity {

    private static final String[] TARGETS = {
            "main.MainActivity", "memory.EcPBActivity", "fsdri.EcJCActivity",
            "manaredsf.EcAppManageActivity", "browser.navigation.EcBrowserNavigationActivity",
            "common.EcQuickFinishActivity", "outer.EcOutCleanFinishActivity"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra(StringDecryptor.decode(""));
        String className = TARGETS[0];
        for (String name : TARGETS) {
            if (name.endsWith("." + target)) {
                className = name;
            }
        }
        Intent intent = new Intent().setClassName(this, "com.mobile.trsh.power.boost." + className);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
