/*
 * Robolectric tests of EcBoostService. They check that the service starts on boot, that it posts
 * an ongoing notification with id 10002 whose buttons route through EcStartupActivity, that it
 * follows the settings switch, and that it starts EcWeatherService when the weather setting is on.
 * Each test commits its ShortcutSettings prefs before startService, because the service reads them
 * as it starts. The @After hook destroys whatever service a test created.
 */
package com.mobile.trsh.power.boost.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.weather.EcWeatherService;
import com.mobile.trsh.power.boost.lock.LockScreenReceiverManagerTest;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.EcStartupActivity;
import com.mobile.trsh.power.boost.more.EcSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EcBoostServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ServiceController<EcBoostService> service;

    private void startService() {
        LockScreenReceiverManagerTest.answerHiddenServiceName(Context.NOTIFICATION_SERVICE);
        // startCommand(0, 1) runs onStartCommand after onCreate, with no flags and start id 1.
        service = Robolectric.buildService(EcBoostService.class).create().startCommand(0, 1);
        // Idling two seconds of virtual time runs what the service posted to the main looper, so
        // the notification the tests check right after is already there.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    @After
    public void stopService() {
        // Tests that never start the service leave this field null.
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Polls up to 250 times with 20 ms of real sleep, about 5 s in all, until notification 10002
     * is present (posted true) or absent (posted false). Each round idles one second of virtual
     * time, and the sleep lets other threads make progress. It returns whatever is there at the
     * end, so the caller's assertion reports a timeout.
     */
    private Notification waitFor(boolean posted) throws InterruptedException {
        for (int i = 0; i < 250 && (shadowOf(notifications).getNotification(10002) != null) != posted; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        return shadowOf(notifications).getNotification(10002);
    }

    @Test
    public void bootStartsTheBoostService() throws Exception {
        // Drains any service starts already recorded, so the next read below is the start made by
        // the boot receiver.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // the receiver the manifest declares for boot gets it
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Exactly one receiver must be declared for the boot action; it is created by class name
        // and its onReceive is called directly, as the system would on boot.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
        assertEquals(EcBoostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3, EcApplication.serviceFlag);
    }

    @Test
    public void notificationButtonsOpenTheirScreensThroughTheRouterAndCloseRemovesIt() {
        // Both prefs are committed synchronously before startService, which reads them when it
        // builds the notification.
        ShortcutSettings.getPrefs(app).edit().putString(ShortcutSettings.KEY_NOTIFICATION_CONFIG, "10000")
                .putBoolean(ShortcutSettings.KEY_NOTIFICATION, true).commit();
        startService();
        Notification n = shadowOf(notifications).getNotification(10002);
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away by the user.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The RemoteViews are inflated into a throwaway parent so the buttons' click handlers can
        // be run directly.
        View bar = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.notifybar_clean), ((TextView) bar.findViewById(R.id.optimize_text)).getText().toString());
        // buttons and screens are parallel arrays: the i-th button must lead to the i-th short
        // class name, relative to the app package.
        int[] buttons = {R.id.liner_main, R.id.liner_memory_speed, R.id.liner_rubbish_clean, R.id.notify_appmanager, R.id.notify_browser};
        String[] screens = {".main.MainActivity", ".memory.EcPBActivity", ".fsdri.EcJCActivity",
                ".manaredsf.EcAppManageActivity", ".browser.navigation.EcBrowserNavigationActivity"};
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(EcStartupActivity.class.getName(), intent.getComponent().getClassName());
            // Every button goes through EcStartupActivity; building it runs its onCreate, which
            // starts the real target screen.
            EcStartupActivity router = Robolectric.buildActivity(EcStartupActivity.class, intent).setup().get();
            assertEquals(screens[i], shadowOf(router).getNextStartedActivity().getComponent().getShortClassName());
        }
        bar.findViewById(R.id.fl_close).performClick();
        // Idling runs what the close click posted before the notification and the setting are
        // checked.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(notifications).getNotification(10002));
        assertFalse(ShortcutSettings.isNotificationOn(app));
    }

    @Test
    public void settingsSwitchHidesAndShowsTheNotification() throws Exception {
        ShortcutSettings.getPrefs(app).edit().putString(ShortcutSettings.KEY_NOTIFICATION_CONFIG, "20000")
                .putBoolean(ShortcutSettings.KEY_NOTIFICATION, true).commit();
        startService();
        EcSettingActivity settings = Robolectric.setupActivity(EcSettingActivity.class);
        settings.findViewById(R.id.img_notification_off_on).performClick();
        // waitFor(false) returns null once the notification is gone, and a non-null result means
        // the wait timed out.
        assertNull(waitFor(false));
        assertFalse(ShortcutSettings.isNotificationOn(app));
        settings.findViewById(R.id.img_notification_off_on).performClick();
        assertTrue(waitFor(true) != null);
        assertTrue(ShortcutSettings.isNotificationOn(app));
    }

    @Test
    public void weatherServiceStartsWhenEnabled() {
        ShortcutSettings.getPrefs(app).edit().putBoolean(ShortcutSettings.KEY_WEATHER, true).commit();
        startService();
        // All started services are searched, not only the next one, so the order in which the
        // service starts others does not matter.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().equals(EcWeatherService.class.getName())));
    }
}
