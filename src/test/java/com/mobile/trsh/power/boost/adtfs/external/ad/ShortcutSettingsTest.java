/*
 * Exercises ShortcutSettings on Robolectric's application. Feature flags must read back what was
 * set, and stored values fall back to their defaults until saved. The device id must stay the
 * same, counters must add up, and the quick-clean shortcut is installed and removed through
 * launcher broadcasts.
 */
package com.mobile.trsh.power.boost.adtfs.external.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutSettingsTest {

    /**
     * Robolectric gives each test a fresh application and empty preferences, so every test starts
     * from the defaults.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void featureFlagsReadBackWhatWasSet() {
        // On a fresh install the keyguard flag starts unapplied.
        assertFalse(ShortcutSettings.isKeyguardApplied(context));
        ShortcutSettings.setKeyguardFlagAndApply(context, true);
        ShortcutSettings.setUnlockFlag(context, true);
        ShortcutSettings.setAutoCleanFlag(context, true);
        ShortcutSettings.setNotificationFlag(context, true);
        assertTrue(ShortcutSettings.isKeyguardApplied(context));
        assertTrue(ShortcutSettings.isUnlockOn(context));
        assertTrue(ShortcutSettings.isAutoCleanOn(context));
        assertTrue(ShortcutSettings.isNotificationOn(context));
        // Clearing one flag must leave the others set, as the next assertion checks, so each flag
        // is stored under its own key.
        ShortcutSettings.setNotificationFlag(context, false);
        assertFalse(ShortcutSettings.isNotificationOn(context));
        assertTrue(ShortcutSettings.isAutoCleanOn(context));
    }

    @Test
    public void valuesReadBackWhatWasSavedElseTheirDefaults() {
        // These are the values returned before anything is saved; AdRulesTest relies on the
        // 1800-second expiry.
        assertEquals(3600000, ShortcutSettings.getLockAdClosedTime(context));
        assertEquals(5, ShortcutSettings.getLockAdDelay(context));
        assertEquals(1800, ShortcutSettings.getAdExpirySeconds(context));
        ShortcutSettings.setLockAdClosedTime(context, 123L);
        ShortcutSettings.setLastScanTime(context, 456L);
        ShortcutSettings.saveWifiAlertTime(context, 789L);
        assertEquals(123L, ShortcutSettings.getLockAdClosedTime(context));
        assertEquals(456L, ShortcutSettings.getLastScanTime(context));
        assertEquals(789L, ShortcutSettings.getLastWifiAlertTime(context));

        // Two reads must return the same id, so it is kept rather than made anew on each call.
        String id = ShortcutSettings.getDeviceId(context);
        assertEquals(id, ShortcutSettings.getDeviceId(context));
        // incrementCounter takes no context, yet its count appears in getPrefs under KEY_COUNTER
        // plus the index: starting from 0, two calls give 2.
        ShortcutSettings.incrementCounter(2);
        ShortcutSettings.incrementCounter(2);
        assertEquals(2, ShortcutSettings.getPrefs(context).getInt(ShortcutSettings.KEY_COUNTER + 2, 0));
    }

    @Test
    public void quickShortcutIsInstalledAndRemoved() {
        ShortcutSettings.addQuickShortcut(context);
        assertTrue(ShortcutSettings.isQuickShortcutOn(context));
        ShortcutSettings.removeQuickShortcut(context);
        assertFalse(ShortcutSettings.isQuickShortcutOn(context));

        // Robolectric records sent broadcasts in order, so index 0 is the install and index 1 the
        // removal.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(1).getAction());
        // The shortcut's launch intent travels as EXTRA_SHORTCUT_INTENT and must point at
        // EcQuickCleanActivity.
        Intent launch = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.mobile.trsh.power.boost.common.EcQuickCleanActivity", launch.getComponent().getClassName());
    }
}
