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
}
