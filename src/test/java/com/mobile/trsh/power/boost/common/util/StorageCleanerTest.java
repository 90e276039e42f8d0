/*
 * Checks that StorageCleaner.shouldSkip is true for a path on the given list and false for a path
 * not on it, with the last flag true in both calls.
 */
package com.mobile.trsh.power.boost.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageCleanerTest {

    @Test
    public void aListedPathIsSkippedAndAnotherIsNot() {
        assertTrue(StorageCleaner.shouldSkip(RuntimeEnvironment.getApplication(), "/sdcard/b", Arrays.asList("/sdcard/a", "/sdcard/b"), true));
        assertFalse(StorageCleaner.shouldSkip(RuntimeEnvironment.getApplication(), "/sdcard/c", Arrays.asList("/sdcard/a", "/sdcard/b"), true));
    }
}
