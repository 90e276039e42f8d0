/*
 * Checks DeviceInfo's memory and storage figures against values fed to Robolectric's
 * ActivityManager and StatFs shadows.
 */
package com.mobile.trsh.power.boost.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void memoryFiguresComeFromTheActivityManager() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000L * 1000 * 1000;
        info.availMem = 1000L * 1000 * 1000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        assertEquals(4000L * 1000 * 1000, DeviceInfo.getTotalMemory(context));
        assertEquals(1000L * 1000 * 1000, DeviceInfo.getAvailableMemory(context));
        // Usage is (total - available) / total, so (4000 - 1000) / 4000 million bytes gives 75 %.
        assertEquals(75, DeviceInfo.getMemoryUsagePercent(context));
        // 3,000,000,000 bytes used of 4,000,000,000 print as 3.00 GB/4.00 GB, so the text divides
        // by 1000 at each unit step, not by 1024.
        assertEquals("3.00 GB/4.00 GB", DeviceInfo.getMemoryUsageText(context));
    }

    @Test
    public void storageFiguresComeFromStatFs() {
        // 1000 blocks in total, 400 free and 300 available; getAvailableStorage must use the
        // available count, 300, not the free count.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, DeviceInfo.getTotalStorage());
        assertEquals(300L * ShadowStatFs.BLOCK_SIZE, DeviceInfo.getAvailableStorage());
    }
}
