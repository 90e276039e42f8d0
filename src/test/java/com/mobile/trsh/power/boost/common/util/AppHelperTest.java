/*
 * Round-trip tests of AppHelper's preference helpers and of the label cache shared by AppHelper
 * and AppUtils. They run against Robolectric's application context, whose preferences start empty
 * in each test.
 */
package com.mobile.trsh.power.boost.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void prefsReadBackWhatWasSaved() {
        // Before anything is saved, the default passed in is returned.
        assertTrue(AppHelper.getBooleanPref(context, "lock", true));
        AppHelper.saveBooleanPref(context, "lock", false);
        assertFalse(AppHelper.getBooleanPref(context, "lock", true));

        AppHelper.saveStringPref(context, "password", "1234");
        assertEquals("1234", AppHelper.getStringPref(context, "password", ""));

        // getLongPref takes no key and returns 0 while nothing is stored; saveLongPref writes that
        // same single value.
        assertEquals(0, AppHelper.getLongPref(context));
        AppHelper.saveLongPref(context, 42L);
        assertEquals(42L, AppHelper.getLongPref(context));

        AppHelper.putPref(context, "file", "time", 7L);
        assertEquals(7L, AppHelper.getPref(context, "file", "time", Long.class, 0L));
        // A key that was never written returns the given default for the requested type.
        assertEquals("none", AppHelper.getPref(context, "file", "location", String.class, "none"));

        AppHelper.appendEntry(context, "a");
        AppHelper.appendEntry(context, "b");
        // Entries are joined with commas in the order they were appended.
        assertEquals("a,b", AppHelper.getEntries(context));
    }

    @Test
    public void labelCacheKeepsTheFirstLabelUntilRemoved() {
        assertNull(AppHelper.getCachedLabel(context, "com.example.app"));
        AppUtils.cacheLabelIfAbsent(context, "com.example.app", "Example");
        // This second call has no effect because a label is already cached for the package.
        AppUtils.cacheLabelIfAbsent(context, "com.example.app", "Other");
        assertEquals("Example", AppHelper.getCachedLabel(context, "com.example.app"));

        // removeCachedLabel returns the label it removed, and null when nothing was cached.
        assertEquals("Example", AppUtils.removeCachedLabel(context, "com.example.app"));
        assertNull(AppHelper.getCachedLabel(context, "com.example.app"));
        assertNull(AppUtils.removeCachedLabel(context, "com.example.app"));
    }
}
