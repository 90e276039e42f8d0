/*
 * Checks that JunkSizeUtils.formatJunkSize shows a gigabyte unit for a group of two items of 1536
 * MB each, 3 GB in all.
 */
package com.mobile.trsh.power.boost.common.util;

import static org.junit.Assert.assertTrue;

import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.MergedJunkGroup;
import com.mobile.power.boost.junk.model.ScanStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JunkSizeUtilsTest {

    @Test
    public void aGroupOfThreeGigabytesShowsGigabytes() {
        MergedJunkGroup group = new MergedJunkGroup();
        group.setPayload(new ScanStats());
        for (int i = 0; i < 2; i++) {
            BaseJunk junk = new BaseJunk();
            // 1536 * 1024 * 1024 bytes is 1.5 GB in binary units, and two items make 3 GB.
            junk.setPayload(new JunkItem(1, null, 1536L * 1024 * 1024, "p" + i, 2, true, "", "", "/f" + i, null));
            group.add(junk);
        }
        // the number's format is hidden (SystemInfoCollector:78-82): the unit shows the size's scale
        assertTrue(JunkSizeUtils.formatJunkSize(group, "", RuntimeEnvironment.getApplication()).endsWith("GB"));
    }
}
