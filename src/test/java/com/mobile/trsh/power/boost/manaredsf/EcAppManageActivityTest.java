/*
 * Before each test, three packages are put in the shadow package manager, two plain and one
 * flagged as system. The activity is then built and the test waits for its list adapter. The tests
 * read rows straight from the adapter and click the tab button and the uninstall icon. The same
 * ListView serves both tabs.
 */
package com.mobile.trsh.power.boost.manaredsf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App manager: user and system tabs over the installed packages, and the uninstall icon. */
@RunWith(RobolectricTestRunner.class)
public class EcAppManageActivityTest {
    private ActivityController<EcAppManageActivity> controller;
    private EcAppManageActivity activity;
    private ListView list;

    /**
     * The label is given as nonLocalizedLabel so loading it needs no resources; the flags alone
     * decide which tab lists the package.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.firstInstallTime = 1500000000000L;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @Before
    public void setUp() throws InterruptedException {
        install("com.user.mail", "Mail", 0);
        install("com.user.maps", "Maps", 0);
        install("com.sys.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        controller = Robolectric.buildActivity(EcAppManageActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.user_listview);
        // The adapter is set only after the package scan, so this polls up to 100 times, 5 seconds
        // in all. Each pass sleeps to let other threads work, then runs what they posted to the
        // main looper. If the adapter never comes, getAdapter stays null in the tests.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle so each test's activity is torn down before the next one
        // is built.
        controller.pause().stop().destroy();
    }

    /**
     * Inflates a fresh row with no view to reuse and returns the text of one of its TextViews.
     */
    private String rowText(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListUserAndSystemApps() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mail", rowText(0, R.id.app_name));
        assertEquals("Maps", rowText(1, R.id.app_name));
        assertEquals("2", ((TextView) activity.findViewById(R.id.app_count)).getText().toString());
        activity.findViewById(R.id.system_app_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Phone", rowText(0, R.id.app_name));
        assertEquals("1", ((TextView) activity.findViewById(R.id.app_count)).getText().toString());
    }

    @Test
    public void uninstallIconStartsTheUninstallOfItsRow() {
        list.getAdapter().getView(1, null, list).findViewById(R.id.app_uninstall).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The uninstall intent's data is a package: URI, and its scheme-specific part is the
        // package of row 1, Maps.
        assertEquals("com.user.maps", intent.getData().getSchemeSpecificPart());
    }
}
