/*
 * Runs EcBoostService under Robolectric with the lock screen, charge and unlock features switched
 * on. Tests then send screen, power and unlock broadcasts and check the LockScreenWindow view
 * added to the window manager. Each test stores the feature settings and creates the service
 * first, and afterwards closes the float window and destroys the service. The app looks up system
 * services under one shared name, so setup binds that name to the window manager and teardown
 * rebinds it to the notification manager. Clicks on the window's views check which screen opens
 * and that the window removes itself.
 */
package com.mobile.trsh.power.boost.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.common.EcBoostService;
import com.mobile.trsh.power.boost.common.EcClearMemoryService;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.EcStartupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<EcBoostService> service;

    /**
     * The app asks getSystemService("") (its service names are hidden), which gives null; tests that read
     * the window or the notification answer that name with the service the code casts it to.
     */
    public static void answerHiddenServiceName(String service) {
        // Binds to the service that answers the real name at call time; a later call replaces the
        // binding, which is how setup and teardown switch it.
        Application app = RuntimeEnvironment.getApplication();
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", app.getSystemService(service));
    }

    @Before
    public void startBoostService() {
        // commit() writes synchronously, so the settings are in place when the service is created
        // on the next line.
        ShortcutSettings.getPrefs(app).edit().putString(ShortcutSettings.KEY_BOOST_CHARGE_CONFIG, "20000")
                .putBoolean(ShortcutSettings.KEY_KEYGUARD, true)
                .putString(ShortcutSettings.KEY_UNLOCK_CONFIG, "20000").commit();
        // Only create() runs; the controller is kept so the service can be destroyed in teardown.
        service = Robolectric.buildService(EcBoostService.class).create();
        // The lock screen adds its view through this lookup, so the window manager must answer
        // before any broadcast is sent.
        answerHiddenServiceName(Context.WINDOW_SERVICE);
    }

    @After
    public void stopBoostService() {
        // The float window is closed first, and then the name is rebound to the notification
        // service that the destroy path casts.
        EcApplication.closeFloatWindow();
        answerHiddenServiceName(Context.NOTIFICATION_SERVICE);
        service.destroy();
    }

    /**
     * The views currently added to the window manager, read through its shadow.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Idling the main looper runs the receiver and the work it posts; the lock screen is expected
     * to be the first view added.
     */
    private View lockScreenAfter(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
        assertTrue(LockScreenWindow.isShowing);
        return windows().get(0);
    }

    @Test
    public void screenOnShowsTheLockScreenAndAShortcutOpensItsScreenAndClosesIt() {
        View window = lockScreenAfter(Intent.ACTION_SCREEN_ON);
        // A screen-on window shows the clock, the date, both clean shortcuts and both app
        // shortcuts.
        for (int id : new int[]{R.id.hour_minute, R.id.week_monthday, R.id.speed, R.id.clean, R.id.lock_appmanager, R.id.lock_browser}) {
            assertEquals(View.VISIBLE, window.findViewById(id).getVisibility());
        }
        window.findViewById(R.id.speed).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EcStartupActivity.class.getName(), intent.getComponent().getClassName());
        // The target screen name travels under the extra key that the app takes from
        // StringDecryptor, and it is read back the same way.
        assertEquals("EcPBActivity", intent.getStringExtra(StringDecryptor.decode("")));
        // Opening a shortcut also closes the lock screen and removes its view.
        assertFalse(LockScreenWindow.isShowing);
        assertFalse(windows().contains(window));
    }

    @Test
    public void chargerShowsTheLockScreenAndSwipingItAwayClosesIt() {
        View window = lockScreenAfter(Intent.ACTION_POWER_CONNECTED);
        ((ViewPager) window.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertFalse(LockScreenWindow.isShowing);
        assertFalse(windows().contains(window));
    }

    @Test
    public void turnOffSwitchesTheFeatureOffAndTheScreenNoLongerShows() {
        View window = lockScreenAfter(Intent.ACTION_SCREEN_OFF);
        // The turn-off option stays hidden until hiding_action is clicked, and tv_disable then
        // confirms it.
        assertEquals(View.GONE, window.findViewById(R.id.tv_turnoff).getVisibility());
        window.findViewById(R.id.hiding_action).performClick();
        window.findViewById(R.id.tv_turnoff).performClick();
        window.findViewById(R.id.tv_disable).performClick();
        // Disabling clears the keyguard setting, closes the window and takes the confirm view out
        // of the window's tree.
        assertFalse(ShortcutSettings.isKeyguardApplied(app));
        assertFalse(LockScreenWindow.isShowing);
        assertNull(window.findViewById(R.id.tv_disable));

        // With the setting off, a later screen-on shows nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertFalse(LockScreenWindow.isShowing);
    }

    @Test
    public void unlockStartsTheUnlockCleanWhichCleansAndShowsTheFinishScreen() {
        // With the unlock flag set, USER_PRESENT starts EcUnLockCleanActivity.
        ShortcutSettings.setUnlockFlag(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EcUnLockCleanActivity.class.getName(), intent.getComponent().getClassName());

        EcUnLockCleanActivity clean = Robolectric.buildActivity(EcUnLockCleanActivity.class, intent).setup().get();
        // Creating the clean screen starts EcClearMemoryService.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().equals(EcClearMemoryService.class.getName())));
        Intent finish = shadowOf(clean).getNextStartedActivity();
        // The clean screen's next start goes through EcStartupActivity, which routes to
        // EcQuickFinishActivity; the short class name is relative to the package, hence the
        // leading dot.
        EcStartupActivity router = Robolectric.buildActivity(EcStartupActivity.class, finish).setup().get();
        assertEquals(".common.EcQuickFinishActivity", shadowOf(router).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(clean.isFinishing());
    }

    @Test
    public void featuresOffShowNothingAndStartNothing() {
        // Keyguard is turned off, and earlier starts are cleared so that only starts caused by
        // these broadcasts would show.
        ShortcutSettings.setKeyguardFlagAndApply(app, false);
        shadowOf(app).clearNextStartedActivities();
        for (String action : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_USER_PRESENT}) {
            app.sendBroadcast(new Intent(action));
        }
        ShadowLooper.idleMainLooper();
        assertFalse(LockScreenWindow.isShowing);
        assertTrue(windows().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLockScreenWhoseWindowCannotBeAddedLeavesNothingRunning() {
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", null);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertFalse(LockScreenWindow.isShowing);
        // Nested and anonymous classes have names that start with LockScreenWindow's name, so this
        // check catches any receiver it registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getName().startsWith(LockScreenWindow.class.getName())));
        // A zero next task time means nothing is left scheduled on the main looper.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }
}
