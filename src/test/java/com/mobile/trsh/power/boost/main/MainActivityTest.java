/*
 * Drives the home screen under Robolectric. The launcher intent is routed through
 * EcStartupActivity, and the dashboard is checked against faked ActivityManager and StatFs
 * figures. Each tile and icon is clicked and the intent it started is read back. The opt-in dialog
 * is checked after EcSettingActivityTest.offerAllFeatures seeds the feature preferences. Started
 * activities queue on the activity's shadow and each getNextStartedActivity call takes the oldest,
 * so every read must follow the click it belongs to. ShortcutSettings state written by one step is
 * what later steps and later home() calls read.
 */
package com.mobile.trsh.power.boost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.StartApp;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.common.BaseFinishActivity;
import com.mobile.trsh.power.boost.lock.view.ArcCircleView;
import com.mobile.trsh.power.boost.lock.view.CircleView;
import com.mobile.trsh.power.boost.more.EcSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Application the activities run in, so system services and preferences set through it are
     * the ones they read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates, starts, resumes and shows a MainActivity, then idles the main looper so work the
     * activity posted during start-up has run before any assertion.
     */
    private MainActivity home() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Takes the oldest queued started intent and returns its class name relative to the package,
     * hence the leading dots in the expected names; with nothing queued the call chain throws.
     */
    private String started(MainActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void launcherOpensTheHomeScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EcStartupActivity.class.getName(), launch.getComponent().getClassName());
        EcStartupActivity start = Robolectric.buildActivity(EcStartupActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardShowsMemoryAndStorageOfTheDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free: 3 GiB used is 75 percent, and in decimal units 3,221,225,472
        // of 4,294,967,296 bytes prints as 3.22 GB/4.29 GB.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 blocks with 600 free and available; at the shadow's 4096-byte block size that is
        // 4,096,000 bytes in all and 400 used blocks, 1,638,400 bytes, so 40 percent and 1.64 MB
        // of 4.10 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 600);
        MainActivity a = home();
        assertEquals("75", ((TextView) a.findViewById(R.id.memory_size)).getText().toString());
        assertEquals("3.22 GB/4.29 GB", ((TextView) a.findViewById(R.id.main_memory)).getText().toString());
        // The memory percent drives this arc over a 310-degree sweep: 75 * 310 is 23250, and
        // dividing by 100 in int arithmetic gives 232.
        assertEquals(75 * 310 / 100, ((ArcCircleView) a.findViewById(R.id.storage_text)).getEndAngle());
        assertEquals("40", ((TextView) a.findViewById(R.id.storage_size)).getText().toString());
        // The storage percent drives this full circle: 40 percent of 360 degrees is 144.
        assertEquals(144, ((CircleView) a.findViewById(R.id.memory_text)).getEndAngle());
        // Used and total storage are joined with no separator in this text.
        assertEquals("1.64 MB4.10 MB", ((TextView) a.findViewById(R.id.main_storage)).getText().toString());
    }

    @Test
    public void tilesOpenTheirScreensAndTheGiftScreenShows() {
        MainActivity a = home();
        a.findViewById(R.id.ll_garbage_collection).performClick();
        // The junk tile's intent is read whole, not through started(), so the extra it carries can
        // be checked as well.
        Intent junk = shadowOf(a).getNextStartedActivity();
        assertEquals(".fsdri.EcJCActivity", junk.getComponent().getShortClassName());
        assertTrue(junk.getBooleanExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false));
        a.findViewById(R.id.ll_memory_boost).performClick();
        assertEquals(".memory.EcPBActivity", started(a));
        a.findViewById(R.id.ll_app_manager).performClick();
        assertEquals(".manaredsf.EcAppManageActivity", started(a));
        a.findViewById(R.id.ll_screaty_collection).performClick();
        assertEquals(".browser.navigation.EcBrowserNavigationActivity", started(a));
        a.findViewById(R.id.img_setting).performClick();
        assertEquals(".more.EcSettingActivity", started(a));
        a.findViewById(R.id.img_gift).performClick();
        assertEquals(".main.EcLotteryActivity", started(a));

        // The gift screen is built on its own, since the click above only queued its intent; its
        // content holds just a title and one message, and the title bar closes it.
        EcLotteryActivity gift = Robolectric.setupActivity(EcLotteryActivity.class);
        assertEquals(Arrays.asList("Gift", "Your gift is on its way."), StartApp.texts(gift.findViewById(android.R.id.content)));
        gift.findViewById(R.id.ll_title).performClick();
        assertTrue(gift.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() {
        MainActivity a = home();
        // The first back press only shows the quit hint. The clock is not advanced before the
        // second press, so that press lands inside the window and finishes the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void freshAppOffersNoFeatures() {
        home();
        // No feature preferences were seeded, so no opt-in dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void optInDialogSwitchesOnTheTickedFeaturesAndOffersTheRestAgain() {
        EcSettingActivityTest.offerAllFeatures();
        MainActivity a = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.lv_dialog);
        // One row per offered feature, in this fixed order; the texts collected from the list are
        // the rows' titles.
        assertEquals(5, list.getChildCount());
        List<String> texts = StartApp.texts(list);
        assertEquals(Arrays.asList(a.getString(R.string.setting_boostcharge_title), a.getString(R.string.setting_unlock_title),
                a.getString(R.string.main_apkclean_dialog_title), a.getString(R.string.setting_shortcut_title),
                a.getString(R.string.setting_notification_toggle_title)), texts);

        // a row opens its description; the third row is unticked
        View third = list.getChildAt(2);
        third.findViewById(R.id.dialog_itemLayout).performClick();
        assertEquals(View.VISIBLE, third.findViewById(R.id.dialog_itemContent).getVisibility());
        third.findViewById(R.id.dialog_cb).performClick();
        dialog.findViewById(R.id.bt_apply).performClick();
        // Idles the looper so anything Apply posted has run before the dialog and preferences are
        // checked.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // Each ticked row switched its feature on; auto clean, the unticked third row, stays off.
        assertTrue(ShortcutSettings.isKeyguardApplied(app));
        assertTrue(ShortcutSettings.isUnlockOn(app));
        assertFalse(ShortcutSettings.isAutoCleanOn(app));
        assertTrue(ShortcutSettings.isQuickShortcutOn(app));
        assertTrue(ShortcutSettings.isNotificationOn(app));
        // the lock features are on: the home screen asks for the overlay permission
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());

        // A second home screen reads the same preferences: only the feature left off is offered
        // again, and its row gives its title and description.
        home();
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        assertEquals(Arrays.asList(a.getString(R.string.main_apkclean_dialog_title),
                a.getString(R.string.main_apkclean_dialog_desc)), StartApp.texts(again));
    }
}
