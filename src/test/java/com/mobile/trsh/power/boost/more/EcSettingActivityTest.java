/*
 * Checks the settings screen. With every opt-in feature offered, each switch row shows, changes
 * its image at a click and turns its ShortcutSettings flag on and off. With nothing offered, the
 * rows are hidden. The rate, feedback, about and privacy rows start their intents, and the privacy
 * row falls back to WebActivity when nothing can view the page. MainActivityTest also uses
 * offerAllFeatures to raise its opt-in dialog.
 */
package com.mobile.trsh.power.boost.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts every opt-in feature in state 2 (offered, off until the user turns it on). */
    public static void offerAllFeatures() {
        // commit writes the preferences before returning, so the values are in place for the
        // activity built next.
        ShortcutSettings.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString(ShortcutSettings.KEY_BOOST_CHARGE_CONFIG, "20000")
                .putString(ShortcutSettings.KEY_UNLOCK_CONFIG, "20000")
                .putString(ShortcutSettings.KEY_APK_CLEAN_CONFIG, "20000")
                .putString(ShortcutSettings.KEY_SHORTCUT_CONFIG, "20000")
                .putString(ShortcutSettings.KEY_NOTIFICATION_CONFIG, "20000").commit();
    }

    private static int imageOf(EcSettingActivity a, int id) {
        // Reads back the resource id the ImageView's drawable was made from, which tells switch_on
        // from switch_off.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchRowsToggleTheirFeaturesAndShowTheNewState() {
        offerAllFeatures();
        EcSettingActivity a = Robolectric.setupActivity(EcSettingActivity.class);
        int[] rows = {R.id.rl_boost_charge_on_off, R.id.rl_unlock_on_off, R.id.rl_apkclean_on_off,
                R.id.rl_short_cut_on_off, R.id.rl_notification_on_off};
        for (int row : rows) {
            assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
        }
        int[] switches = {R.id.img_off_on, R.id.img_unlock_off_on, R.id.img_apkclean_off_on, R.id.img_short_off_on,
                R.id.img_notification_off_on};
        for (int id : switches) {
            // Each switch starts off, as the offered state says, and shows on after one click.
            assertEquals(R.drawable.switch_off, imageOf(a, id));
            a.findViewById(id).performClick();
            assertEquals(R.drawable.switch_on, imageOf(a, id));
        }
        assertTrue(ShortcutSettings.isKeyguardApplied(app));
        assertTrue(ShortcutSettings.isUnlockOn(app));
        assertTrue(ShortcutSettings.isAutoCleanOn(app));
        assertTrue(ShortcutSettings.isQuickShortcutOn(app));
        // Switching the shortcut on sends the launcher's install-shortcut broadcast, the first
        // broadcast of the test.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        // A second click turns the boost-charge and unlock features off again.
        a.findViewById(R.id.img_off_on).performClick();
        a.findViewById(R.id.img_unlock_off_on).performClick();
        assertFalse(ShortcutSettings.isKeyguardApplied(app));
        assertFalse(ShortcutSettings.isUnlockOn(app));
        assertEquals(R.drawable.switch_off, imageOf(a, R.id.img_unlock_off_on));
    }

    @Test
    public void freshAppHidesTheSwitchRows() {
        EcSettingActivity a = Robolectric.setupActivity(EcSettingActivity.class);
        // With no feature offered, the switch rows are gone from the layout.
        assertEquals(View.GONE, a.findViewById(R.id.rl_boost_charge_on_off).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_notification_on_off).getVisibility());
        // The version row shows the package's version name.
        assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void rateFeedbackAboutAndPrivacyRowsStartTheirIntents() {
        EcSettingActivity a = Robolectric.setupActivity(EcSettingActivity.class);
        a.findViewById(R.id.rl_mark).performClick();
        // Rating opens the store page for this app's own package.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(a).getNextStartedActivity().getData());
        a.findViewById(R.id.rl_feedback).performClick();
        // Feedback goes through a chooser rather than a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.rl_about).performClick();
        assertEquals(EcAboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_privacy).performClick();
        assertEquals(Uri.parse(a.getString(R.string.privacy_url)), shadowOf(a).getNextStartedActivity().getData());

        // No app views the privacy page: the row falls back to the in-app page
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.rl_privacy).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The fallback page is built from the intent it was started with, and its back icon
        // finishes it.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionNameAndItsTitleGoesBack() {
        EcAboutActivity a = Robolectric.setupActivity(EcAboutActivity.class);
        assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_version_name)).getText().toString());
        // Tapping the title bar finishes the about screen.
        a.findViewById(R.id.ll_title).performClick();
        assertTrue(a.isFinishing());
    }
}
