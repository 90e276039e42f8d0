/*
 * Checks that SystemInfoCollector.getForegroundPackage picks the process whose importance is
 * IMPORTANCE_FOREGROUND.
 */
package com.mobile.trsh.power.boost.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import com.mobile.trsh.power.boost.lock.LockScreenReceiverManagerTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoCollectorTest {

    @Test
    public void theForegroundPackageIsTheProcessInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreenReceiverManagerTest.answerHiddenServiceName(Context.ACTIVITY_SERVICE);
        RunningAppProcessInfo cached = new RunningAppProcessInfo("com.example.cached", 1, null);
        cached.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        RunningAppProcessInfo front = new RunningAppProcessInfo("com.example.front", 2, null);
        front.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The cached process comes first in the list, so a correct result shows that the choice is
        // made by importance, not by position.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(cached, front));
        assertEquals("com.example.front", new SystemInfoCollector(app).getForegroundPackage());
    }
}
