/*
 * Checks that a config answer handed to ConfigFetcher.store ends up in the stored settings that
 * FeatureSwitches and ShortcutSettings read back. It also checks that the home screen then shows a
 * dialog listing the notification toggle. Answers that are not JSON, or that carry a value of the
 * wrong type, must leave every setting at its default.
 */
package com.mobile.trsh.power.boost.adtfs.internal.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.StartApp;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.main.FeatureSwitches;
import com.mobile.trsh.power.boost.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The config answer's settings, stored where the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {

    /**
     * The second test's default-value checks rely on Robolectric starting each test with a fresh
     * application and empty preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsOfAConfigAnswerReachTheirGettersAndTheHomeScreenOffersTheFeature() {
        // The answer mixes a string, a boolean and numbers. The keys click_level_3 and
        // request_interval_7 carry the index in their name, and that index is the one passed to
        // the matching getter below.
        ConfigFetcher.getInstance(app).store("{\"settings\":{\"notification_config\":\"21111\",\"weather_on\":true,"
                + "\"lock_ad_delay_seconds\":9,\"click_level_3\":2,\"request_interval_7\":60,\"device_id\":\"x\"}}");
        assertEquals(2, FeatureSwitches.getNotificationToggleState(app));
        assertTrue(ShortcutSettings.isWeatherEnabled(app));
        assertEquals(9, ShortcutSettings.getLockAdDelay(app));
        assertEquals(2, ShortcutSettings.getClickLevel(app, 3));
        assertEquals(60L, ShortcutSettings.getRequestInterval(app, 7));
        // a key that is no config setting is left alone
        assertFalse("x".equals(ShortcutSettings.getDeviceId(app)));

        // MainActivity is started only after the store, so it sees the new settings. The dialog's
        // list must hold the toggle's title and then its text, in that order, as read by
        // StartApp.texts.
        Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        assertEquals(Arrays.asList(app.getString(R.string.setting_notification_toggle_title),
                app.getString(R.string.setting_notification_toggle)), StartApp.texts(list));
    }

    @Test
    public void anAnswerThatIsNoConfigChangesNothing() {
        ConfigFetcher.getInstance(app).store("ok");
        // A plain "ok" and a weather_on given as the string "yes" instead of a boolean must not
        // switch weather on.
        ConfigFetcher.getInstance(app).store("{\"settings\":{\"weather_on\":\"yes\"}}");
        assertFalse(ShortcutSettings.isWeatherEnabled(app));
        // 0 is the toggle state read when no notification_config was ever stored.
        assertEquals(0, FeatureSwitches.getNotificationToggleState(app));
    }
}
