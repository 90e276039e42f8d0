/*
 * Sends two package-removed broadcasts, one plain and one marked as a replacement, and checks the
 * JSON array the receiver keeps in the global settings preferences.
 */
package com.mobile.trsh.power.boost.fsdri;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.outer.EcOutCleanActivityTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uninstall leaves the app in the residual list the junk scan reads; an update does not. */
@RunWith(RobolectricTestRunner.class)
public class PackageRemovedReceiverTest {

    @Test
    public void uninstallIsKeptForTheResidualScanButAnUpdateIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EcOutCleanActivityTest.deliver(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.old.game")));
        // EXTRA_REPLACING set to true marks this removal as part of an update.
        EcOutCleanActivityTest.deliver(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.kept.app"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // The JSONArray constructor throws on the empty default, so if nothing was written the
        // test fails here rather than at the count.
        JSONArray residuals = new JSONArray(EcApplication.getInstance().getGlobalSettingPreference()
                .getString(EcApplication.UNINSTALL_RESIDUAL_CACHE, ""));
        // Only the plain removal was stored.
        assertEquals(1, residuals.length());
        // JunkScanner reads package and label under hidden keys, which fall together
        assertEquals("com.old.game", residuals.getJSONObject(0).getString(""));
    }
}
