/*
 * Serves as the entry activity: it reads a target name from its intent extras, picks the matching
 * class from a fixed list, starts that class with the same extras, and finishes at once.
 */
package com.mobile.trsh.power.boost.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.trsh.power.boost.browser.navigation.EcBrowserNavigationActivity;
import com.mobile.trsh.power.boost.common.EcQuickFinishActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.trsh.power.boost.manaredsf.EcAppManageActivity;
import com.mobile.trsh.power.boost.memory.EcPBActivity;
import com.mobile.trsh.power.boost.outer.EcOutCleanFinishActivity;

/**
 * The launcher and router: opens the screen whose simple class name its extras carry (the notification,
 * lock screen, quick and outer clean send one), the home screen by default, handing on the extras.
 */
public class EcStartupActivity extends Activity {

    /**
     * MainActivity must stay at index 0, because that index is the fallback when no name matches.
     */
    private static final Class<?>[] TARGETS = {
            MainActivity.class, EcPBActivity.class, EcJCActivity.class, EcAppManageActivity.class,
            EcBrowserNavigationActivity.class, EcQuickFinishActivity.class, EcOutCleanFinishActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra(StringDecryptor.decode(""));
        Class<?> targetClass = TARGETS[0];
        // Matches on the simple class name; a missing extra gives null, which matches nothing, so
        // MainActivity opens.
        for (Class<?> candidate : TARGETS) {
            if (candidate.getSimpleName().equals(target)) {
                targetClass = candidate;
            }
        }
        Intent intent = new Intent(this, targetClass);
        // getExtras returns null when the intent carries none, and in that case putExtras is
        // skipped.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing straight away keeps this router out of the back stack, so Back from the target
        // does not land here.
        finish();
    }
}
