/*
 * Tests the quick-clean screen as the home-screen shortcut starts it. shortcutLaunchIntent asks
 * ShortcutSettings to add the shortcut and takes the launch intent out of the last broadcast, so
 * each test starts the screen the way the launcher would. BaseActivity.startedScreens is a static
 * the screen reads to decide whether another screen of the app is open. Each test sets it first,
 * because statics are shared by all tests in the class.
 */
package com.mobile.trsh.power.boost.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.trsh.power.boost.main.EcStartupActivity;
import com.mobile.trsh.power.boost.main.MainActivity;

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
        // The last broadcast is the one addQuickShortcut just sent, and its EXTRA_SHORTCUT_INTENT
        // is the intent the launcher fires.
        return sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    @Test
    public void shortcutCleansHandsOverToItsFinishScreenAndTheAppStartsHomeAgain() throws Exception {
        BaseActivity.startedScreens = 0;
        Intent launch = shortcutLaunchIntent();
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager checks that the manifest maps the shortcut intent
        // to EcQuickCleanActivity.
        assertEquals(EcQuickCleanActivity.class.getName(), app.getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        EcQuickCleanActivity quick = Robolectric.buildActivity(EcQuickCleanActivity.class, launch).setup().get();
        // Up to 300 rounds of 20 ms of real time while the clean runs; the loop stops as soon as
        // the screen finishes.
        for (int i = 0; i < 300 && !quick.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent router = shadowOf(quick).getNextStartedActivity();
        assertEquals(EcStartupActivity.class.getName(), router.getComponent().getClassName());
        // Only create() runs here, and the router has already started its target by then.
        EcStartupActivity routed = Robolectric.buildActivity(EcStartupActivity.class, router).create().get();
        assertEquals(EcQuickFinishActivity.class.getName(),
                shadowOf(routed).getNextStartedActivity().getComponent().getClassName());

        // A normal launch afterwards must still reach MainActivity and leave it open.
        EcStartupActivity start = Robolectric.buildActivity(EcStartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create().get();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertFalse(home.isFinishing());
    }

    @Test
    public void cancelDuringTheAnimationClosesItForGood() throws Exception {
        BaseActivity.startedScreens = 0;
        EcQuickCleanActivity quick = Robolectric.buildActivity(EcQuickCleanActivity.class, shortcutLaunchIntent()).setup().get();
        quick.findViewById(com.mobile.trsh.power.boost.R.id.quick_cancel_button).performClick();
        // The loop always runs all 250 rounds, so the time a full animation would need has passed
        // before the test checks that nothing was started.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(quick.isFinishing());
        assertNull(shadowOf(quick).getNextStartedActivity());
    }

    @Test
    public void withAnotherScreenOfTheAppOnItOpensTheJunkScanInstead() {
        // A count of 1 tells the screen that another screen of the app is open.
        BaseActivity.startedScreens = 1;
        // Only create() is needed, because the redirect to EcJCActivity and the finish both happen
        // during it.
        ActivityController<EcQuickCleanActivity> controller =
                Robolectric.buildActivity(EcQuickCleanActivity.class, shortcutLaunchIntent()).create();
        assertEquals(EcJCActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        BaseActivity.startedScreens = 0;
    }
}
