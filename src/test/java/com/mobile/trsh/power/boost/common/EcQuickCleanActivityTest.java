package com.mobile.trsh.power.boost.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Quick clean from the home-screen shortcut. */
@RunWith(RobolectricTestRunner.class)
public class EcQuickCleanActivityTest {

    private static Intent shortcutLaunchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutSettings.addQuickShortcut(app);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    @Test
    public void shortcutOpensQuickCleanWhichStopsAtItsHiddenPreferenceKeys() {
        BaseActivity.redirectCount = 0;
        Intent launch = shortcutLaunchIntent();
        assertEquals(EcQuickCleanActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        try {
            Robolectric.buildActivity(EcQuickCleanActivity.class, launch).create();
            fail();
        } catch (ClassCastException expected) {
            // :61 stores a long under the hidden file/key that LocationInfoBean (:69) reads as a String
        }
    }

    @Test
    public void withAnotherScreenOfTheAppOnItOpensTheJunkScanInstead() {
        BaseActivity.redirectCount = 1;
        ActivityController<EcQuickCleanActivity> controller =
                Robolectric.buildActivity(EcQuickCleanActivity.class, shortcutLaunchIntent()).create();
        assertEquals(EcJCActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        BaseActivity.redirectCount = 0;
    }
}
