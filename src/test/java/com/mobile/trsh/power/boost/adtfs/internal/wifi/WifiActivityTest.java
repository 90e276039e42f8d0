/*
 * Covers the wifi screen that EcWifiReceiver's SSID extra opens, and the receiver's rule for when
 * an alert is due. The screen test turns the exit-ad switch on but still expects no ad view and no
 * started activity on exit. The alert test steps the stored switch, interval and last-alert time
 * through isAlertDue.
 */
package com.mobile.trsh.power.boost.adtfs.internal.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenShowsNetworkAndSpeedAndGoesOnWithoutAnAdWhenThePlanIsEmpty() {
        // With the exit-ad switch on, the empty ad container and the lack of a follow-up activity
        // show that the screen carries on without an ad, rather than merely having ads switched
        // off.
        ShortcutSettings.getPrefs(app).edit().putBoolean(ShortcutSettings.KEY_WIFI_EXIT_AD, true).commit();
        Intent intent = new Intent(app, WifiActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EcWifiReceiver.SSID_EXTRA, "\"HomeNet\"");
        ActivityController<WifiActivity> screen = Robolectric.buildActivity(WifiActivity.class, intent).setup();

        assertEquals("\"HomeNet\"", ((TextView) screen.get().findViewById(R.id.tv_number)).getText().toString());
        // The speed text must equal Formatter's rendering of 0 bytes in the app's locale.
        assertEquals(Formatter.formatFileSize(app, 0), ((TextView) screen.get().findViewById(R.id.tv_body)).getText().toString());
        assertEquals(0, ((ViewGroup) screen.get().findViewById(R.id.ad_container)).getChildCount());

        // Running through pause, stop and destroy gives the screen every chance to launch
        // something on exit; nothing may be started.
        screen.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alertIsDueOnlyWhenSwitchedOnAndTheIntervalHasPassed() {
        EcWifiReceiver receiver = new EcWifiReceiver();
        // An interval alone is not enough: while the alert switch is off, no alert is due.
        ShortcutSettings.getPrefs(app).edit().putInt(ShortcutSettings.KEY_WIFI_INTERVAL, 600).commit();
        assertFalse(receiver.isAlertDue(app));
        ShortcutSettings.getPrefs(app).edit().putBoolean(ShortcutSettings.KEY_WIFI_ALERT, true).commit();
        // With the switch on and no last-alert time saved, an alert is due at once.
        assertTrue(receiver.isAlertDue(app));
        // The interval is in seconds and the saved time in milliseconds, hence the factor of 1000.
        // 500 s ago is inside the 600 s interval, so no alert is due; 601 s ago is past it, so one
        // is due.
        ShortcutSettings.saveWifiAlertTime(app, System.currentTimeMillis() - 500 * 1000L);
        assertFalse(receiver.isAlertDue(app));
        ShortcutSettings.saveWifiAlertTime(app, System.currentTimeMillis() - 601 * 1000L);
        assertTrue(receiver.isAlertDue(app));
    }
}
