/*
 * Exercises the app-lock screens. EcSetPasswordActivity takes a PIN twice,
 * EcPasswordVerifyActivity checks it, EcAppPasswordVerifyActivity unlocks a locked app, and the
 * lock list and settings screens are covered too. A package "com.example.chat" labelled "Chat" is
 * installed before each test so the locked-app screen has an app to show. PINs are entered either
 * by tapping pad buttons or by filling the four input fields, and the two ways give up after a
 * different number of wrong tries. State passes between screens through the AppLockKeys
 * preferences read with AppHelper.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.browser.bookmark.EcBookmarkListActivity;
import com.mobile.trsh.power.boost.common.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void installApp() {
        // The label set here is what the locked-app screen is expected to show as the app's name.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.chat";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** Types the digits on the PIN pad; with reset, lets the pad's 1 s clearing run. */
    private static void type(Activity a, String pin, boolean reset) {
        for (char c : pin.toCharArray()) {
            // Button ids are built from each character, so "1234" taps bt_1 to bt_4; the PIN must
            // hold digits only.
            a.findViewById(a.getResources().getIdentifier("bt_" + c, "id", a.getPackageName())).performClick();
        }
        // Checks such as the second-entry hint are made only after this delayed step runs. Passing
        // false leaves it pending, which is enough when the last entry's outcome shows at once.
        if (reset) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types the PIN into the four keyboard fields, tapping each field first. */
    private static void typeInFields(Activity a, String pin) {
        // substring(i, i + 1) puts one character in each field, so the PIN must have at least four
        // characters.
        int[] fields = {R.id.et_input1, R.id.et_input2, R.id.et_input3, R.id.et_input4};
        for (int i = 0; i < 4; i++) {
            EditText field = a.findViewById(fields[i]);
            // Each field gets focus before its digit is set, as a user moving from box to box
            // would.
            field.requestFocus();
            field.setText(pin.substring(i, i + 1));
        }
    }

    private String hint(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_name)).getText().toString();
    }

    private Activity appPinScreen() {
        // The PIN is stored before the screen is built, so the screen finds it on creation.
        AppHelper.saveStringPref(app, AppLockKeys.passwordKey, "1234");
        Intent intent = new Intent(app, EcAppPasswordVerifyActivity.class)
                .putExtra(AppLockKeys.packageExtra, "com.example.chat").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(EcAppPasswordVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void pinEnteredTwiceIsSaved() {
        Activity a = Robolectric.buildActivity(EcSetPasswordActivity.class).setup().get();
        type(a, "1234", true);
        // After the first four digits and the delayed step, the hint changes to ask for the PIN
        // again.
        assertEquals(app.getString(R.string.digital_hint_again), hint(a));
        type(a, "1234", false);
        assertEquals(app.getString(R.string.password_setting_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", AppHelper.getStringPref(app, AppLockKeys.passwordKey, ""));
        // A freshly set PIN leads on to the bookmark list, and the setup screen closes itself.
        assertEquals(EcBookmarkListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pinCheckScreenShowsPadAndHeaderGoesBack() {
        Activity a = Robolectric.buildActivity(EcPasswordVerifyActivity.class).setup().get();
        // On the check screen the settings button is hidden and the pad shows its first prompt.
        assertEquals(View.GONE, a.findViewById(R.id.ib_setting).getVisibility());
        assertEquals(app.getString(R.string.digital_hint), hint(a));
        a.findViewById(R.id.ll_lockhead).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void appLockListLoadsAndItsSettingButtonOpensLockSettings() {
        Activity a = Robolectric.buildActivity(EcAppLockActivity.class).setup().get();
        // A permission-error toast is expected on start, while the loading view stays visible.
        assertEquals(app.getString(R.string.app_lock_permission_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_loading).getVisibility());
        a.findViewById(R.id.ib_setting).performClick();
        assertEquals(EcAppLockSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedAppScreenShowsAppAndRightPinSendsUnlock() {
        Activity a = appPinScreen();
        assertEquals("Chat", ((TextView) a.findViewById(R.id.app_name)).getText().toString());
        assertTrue(((ImageView) a.findViewById(R.id.app_icon)).getDrawable() != null);
        // Broadcasts sent during creation are cleared, so the first one found afterwards is the
        // unlock.
        shadowOf(a).clearBroadcastIntents();
        type(a, "1234", true);
        // The unlock broadcast carries the same package extra that opened the screen.
        Intent unlock = shadowOf(a).getBroadcastIntents().get(0);
        assertEquals(AppLockKeys.unlockAction, unlock.getAction());
        assertEquals("com.example.chat", unlock.getStringExtra(AppLockKeys.packageExtra));
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsSwitchStartsAndStopsServiceAndResetOpensPinSetup() {
        Activity a = Robolectric.buildActivity(EcAppLockSettingActivity.class).setup().get();
        ImageView sw = a.findViewById(R.id.iv_applock);
        // The switch starts off because lockEnabledKey is unset in a fresh test.
        assertEquals(R.drawable.switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
        // Services started during setup are cleared, so the next started service comes from the
        // click.
        shadowOf(a).clearStartedServices();
        a.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(EcAppLockService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_on, shadowOf(sw.getDrawable()).getCreatedFromResId());
        assertTrue(AppHelper.getBooleanPref(app, AppLockKeys.lockEnabledKey, false));

        // Once the shadow ActivityManager reports the lock service as running, the same row click
        // stops the service instead of starting it, and the switch image turns off.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, EcAppLockService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        a.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(EcAppLockService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(EcSetPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchedSecondEntryIsToldAndNotSaved() {
        Activity a = Robolectric.buildActivity(EcSetPasswordActivity.class).setup().get();
        type(a, "1234", true);
        // A different second entry shows the error toast, returns the hint to the first prompt and
        // starts nothing.
        type(a, "5678", true);
        assertEquals(app.getString(R.string.digital_hint_error), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.digital_hint), hint(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongAppPinIsToldAndFifthWrongSendsHome() {
        Activity a = appPinScreen();
        shadowOf(a).clearBroadcastIntents();
        // Each of the first four wrong pad entries shows the mistake toast and leaves the screen
        // open.
        for (int i = 1; i <= 4; i++) {
            type(a, "0000", true);
            assertEquals(app.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(!a.isFinishing());
        type(a, "0000", true);
        // The fifth wrong pad entry shows the five-mistakes toast and closes the screen without
        // sending any unlock broadcast.
        assertEquals(app.getString(R.string.password_mistake_five), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getBroadcastIntents().isEmpty());
    }

    @Test
    public void wrongPinTypedSixTimesNeverOpensPinSetup() {
        Activity check = Robolectric.buildActivity(EcPasswordVerifyActivity.class).setup().get();
        AppHelper.saveStringPref(app, AppLockKeys.passwordKey, "1234"); // after onCreate, whose flag shares the hidden key
        // Six wrong entries through the fields close the check screen without ever opening PIN
        // setup.
        for (int i = 0; i < 6; i++) typeInFields(check, "0000");
        assertNull(shadowOf(check).getNextStartedActivity());
        assertTrue(check.isFinishing());

        Activity lock = appPinScreen();
        for (int i = 0; i < 6; i++) typeInFields(lock, "0000");
        // On the locked-app screen, the sixth wrong field entry sends the user to the home screen.
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void rightPinTypedAfterFiveWrongOnlyClosesTheLock() {
        Activity lock = appPinScreen();
        // Five wrong field entries leave the lock open; the right PIN then only closes it, and no
        // home screen is started.
        for (int i = 0; i < 5; i++) typeInFields(lock, "0000");
        assertTrue(!lock.isFinishing());
        typeInFields(lock, "1234");
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertTrue(lock.isFinishing());
    }
}
