/*
 * Covers the path from a package broadcast to the clean offer. The manifest's receivers get
 * PACKAGE_ADDED and start EcBoostService, and EcApplication.serviceFlag then shows whether the
 * broadcast was taken up. The offer dialog's clean button routes through EcStartupActivity to the
 * finish screen, while cancel only closes the offer. serviceFlag is static and shared, so each run
 * resets it before delivering.
 */
package com.mobile.trsh.power.boost.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.common.EcBoostService;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.EcStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Clean offer after an install or uninstall. */
@RunWith(RobolectricTestRunner.class)
public class EcOutCleanActivityTest {

    /** Hands a broadcast to the receivers the manifest declares for it, as the system does. */
    public static void deliver(Application app, Intent intent) throws Exception {
        // Calls each declared receiver's onReceive directly on the test thread, on a new instance
        // from its no-arg constructor; a receiver without one, or any exception it throws, fails
        // the test.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    /**
     * Sets the apk-clean config and the auto-clean switch, delivers an install broadcast and
     * returns serviceFlag once it leaves 1, or after 3 seconds. A result of 2 means the broadcast
     * was acted on; 1 means it was not.
     */
    private static int flagAfterInstallBroadcast(String apkCleanConfig, boolean autoCleanOn) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutSettings.getPrefs(app).edit().putString(ShortcutSettings.KEY_APK_CLEAN_CONFIG, apkCleanConfig).commit();
        ShortcutSettings.setAutoCleanFlag(app, autoCleanOn);
        // Reset first, since the value left by the previous call would otherwise be the one
        // polled.
        EcApplication.serviceFlag = 1;
        deliver(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.new.game")));
        assertEquals(EcBoostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Up to 120 waits of 25 ms, 3 seconds in all, for the service to change the flag.
        for (int i = 0; i < 120 && EcApplication.serviceFlag == 1; i++) Thread.sleep(25);
        return EcApplication.serviceFlag;
    }

    @Test
    public void packageBroadcastIsTakenUpOnlyWithTheFeatureOn() throws Exception {
        // state 2: the user's auto-clean switch decides
        assertEquals(2, flagAfterInstallBroadcast("21241", true));
        assertEquals(1, flagAfterInstallBroadcast("21241", false));
        // state 0: the feature is off whatever the switch says
        assertEquals(1, flagAfterInstallBroadcast("", true));
    }

    @Test
    public void cleanOpensTheFinishScreenThroughTheRouterAndCancelCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // the extras EcApkChangeReceiver.createCleanIntent puts (under hidden keys, the last one stays)
        Intent offer = new Intent(app, EcOutCleanActivity.class).putExtra("", "com.new.game");
        ActivityController<EcOutCleanActivity> controller = Robolectric.buildActivity(EcOutCleanActivity.class, offer).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_below)).getText().toString();
        // The offer names the package and ends with the uninstall string.
        assertTrue(text.contains("com.new.game") && text.endsWith(app.getString(R.string.uninstall_name1)));
        dialog.findViewById(R.id.tv_clean).performClick();
        // Clean does not open the finish screen itself: it starts EcStartupActivity and finishes
        // the offer.
        Intent route = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EcStartupActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // The router is built from the routed intent and must forward it to the finish screen.
        EcStartupActivity router = Robolectric.buildActivity(EcStartupActivity.class, route).setup().get();
        Intent finish = shadowOf(router).getNextStartedActivity();
        assertEquals(EcOutCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        Robolectric.buildActivity(EcOutCleanFinishActivity.class, finish).setup();
        // The first offer is destroyed before the same intent opens a second one.
        controller.destroy();

        ActivityController<EcOutCleanActivity> second = Robolectric.buildActivity(EcOutCleanActivity.class, offer).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        // Idles the looper so any work cancel posted has run; cancel must finish the offer without
        // starting anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.get().isFinishing());
        assertNull(shadowOf(second.get()).getNextStartedActivity());
        second.destroy();
    }
}
