/*
 * Builds EcStartupActivity with different intents and checks where it routes. It finishes at once
 * and starts one screen chosen from the extras, falling back to MainActivity. The last test checks
 * that the application object started EcBoostService.
 */
package com.mobile.trsh.power.boost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcStartupActivityTest {

    /**
     * Screen classes are named by this prefix plus their subpackage, such as fsdri.EcJCActivity.
     */
    private static final String PKG = "com.mobile.trsh.power.boost.";

    /**
     * Only create() runs because routing happens there, and the activity is already finishing when
     * it returns.
     */
    private Intent route(Intent intent) {
        EcStartupActivity activity = Robolectric.buildActivity(EcStartupActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensTheNamedScreenWithTheExtras() {
        // callers put the source, then the target, under the (hidden) extra keys
        Intent intent = new Intent().putExtra("", "EcQuickCleanActivity").putExtra("", "EcJCActivity");
        Intent started = route(intent);
        assertEquals(PKG + "fsdri.EcJCActivity", started.getComponent().getClassName());
        // The started screen receives the screen name back under the same extra key.
        assertEquals("EcJCActivity", started.getStringExtra(""));

        // A single name of an outer screen is enough to route there.
        assertEquals(PKG + "outer.EcOutCleanFinishActivity",
                route(new Intent().putExtra("", "EcOutCleanFinishActivity")).getComponent().getClassName());
    }

    @Test
    public void opensTheHomeScreenByDefault() {
        // A launcher intent with no extra and an intent with an unknown name both reach the home
        // screen.
        assertEquals(PKG + "main.MainActivity", route(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
        assertEquals(PKG + "main.MainActivity", route(new Intent().putExtra("", "Unknown")).getComponent().getClassName());
    }

    @Test
    public void applicationStartsTheBoostService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application class, which sets its static context and
        // starts EcBoostService as its first service.
        assertTrue(app instanceof EcApplication);
        assertEquals(app, EcApplication.getContext());
        assertEquals(PKG + "common.EcBoostService", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
