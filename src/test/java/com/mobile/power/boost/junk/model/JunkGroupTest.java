/*
 * Checks two junk-model rules. A closed JunkGroup shows no children, not even ones added while it
 * was closed, until it is reopened. A MergedJunkGroup folds the cache entries of one package into
 * a single child, keeping each file only once and adding its size both to the item and to the
 * ScanStats payload.
 */
package com.mobile.power.boost.junk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkGroupTest {

    @Test
    public void closedGroupHidesChildrenUntilReopened() {
        JunkGroup group = new JunkGroup();
        group.add(new EmptyJunk());
        group.close();
        group.add(new EmptyJunk());
        assertEquals(0, group.getVisibleChildren().size());
        group.reopen();
        assertEquals(2, group.getVisibleChildren().size());
    }

    @Test
    public void cacheFilesOfOnePackageAreListedAndCountedOnce() {
        MergedJunkGroup group = new MergedJunkGroup();
        ScanStats stats = new ScanStats();
        group.setPayload(stats);
        ClearModel first = cache("/a/1", 100);
        group.addModel(first);
        group.addModel(cache("/a/2", 20));
        // This repeat of /a/2 must be dropped, so both totals come to 100 + 20 = 120, not 140.
        group.addModel(cache("/a/2", 20));
        assertEquals(1, group.getChildren().size());
        assertEquals(2, first.getContents().size());
        assertEquals(120, ((JunkItem) first.getPayload()).size);
        assertEquals(120, stats.totalSize);
    }

    private static ClearModel cache(String file, long size) {
        ClearModel model = new ClearModel();
        // Every entry carries the same package string, so all three fold into one child.
        model.setPayload(new JunkItem(2, null, size, "a.pkg", 2, true, "", "A junk", file, null));
        return model;
    }
}
