/*
 * Drives the junk-clean screen EcJCActivity through its JunkHandler, its JunkAdapter, the clean
 * run and the two screens that follow it, all under Robolectric on the main looper. Each test
 * starts from reset singletons and from a screen whose scan is already marked done. Found items
 * therefore arrive only as messages that the test hands straight to handleMessage. The scan-end
 * message folds group sizes into ScanStats and the header total. Cleaning reads the checked items
 * group by group, and the count-down screen opens the finish screen, which lists the other jobs.
 */
package com.mobile.trsh.power.boost.fsdri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.MergedJunkGroup;
import com.mobile.power.boost.junk.model.PackageGroup;
import com.mobile.power.boost.junk.model.ScanStats;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.StartApp;
import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.common.util.AssetDataLoader;
import com.mobile.trsh.power.boost.fsdri.cache.JunkCleaner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules the junk jobs rest on: where found items go, the sizes kept, the group offsets, the finish screen. */
@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {
    /**
     * Built fresh in setUp for every test, after the reset, so no groups or totals carry over
     * between tests.
     */
    private EcJCActivity activity;
    private JunkHandler handler;

    @Before
    public void setUp() {
        // Runs before the activity is built so that statics left by another test cannot reach the
        // new screen; tearDown repeats it for the tests that follow.
        EcJCActivityTest.resetSingletons();
        // a screen whose scan is all done (re-entry after a whole clean): groups and views, no scan thread
        EcJCActivity.lastTimeCheck = new boolean[]{true, true, true, true, true};
        // Written before setup() so that the activity already finds a stored time when it is
        // created.
        AppHelper.saveLongPref(RuntimeEnvironment.getApplication(), System.currentTimeMillis());
        activity = Robolectric.buildActivity(EcJCActivity.class).setup().get();
        // Messages are delivered by calling handleMessage directly, so each one is applied before
        // the next line runs; only work that the handler posts needs the main looper idled.
        handler = new JunkHandler(activity);
    }

    @After
    public void tearDown() {
        EcJCActivityTest.resetSingletons();
    }

    /**
     * Wraps one finding in a JunkItem and hands it to the handler as message what, in the same way
     * as the scan. As the calls show, the argument named path carries the label shown in the list
     * and file carries the storage path. The item is returned so that a test can keep it.
     */
    private JunkItem found(int what, int category, long size, String packageName, String path, String file, boolean checked) {
        JunkItem item = new JunkItem(category, null, size, packageName, 2, checked, "", path, file, null);
        handler.handleMessage(Message.obtain(null, what, item));
        return item;
    }

    /**
     * Groups sit in activity.junkGroups by message kind: index 0 for what 2, index 1 for what 3,
     * index 2 for what 8, and indexes 3 and 4 for the two remaining kinds.
     */
    private MergedJunkGroup group(int index) {
        return (MergedJunkGroup) activity.junkGroups.get(index);
    }

    @Test
    public void theLocalServiceLoadsTheShippedJunkRules() throws Exception {
        // Only create() runs; the rules load in the background, so the test polls isScannerReady
        // before it reads the loader.
        EcSecurityLocalService service = Robolectric.buildService(EcSecurityLocalService.class).create().get();
        EcJCActivityTest.waitFor(service::isScannerReady);
        AssetDataLoader rules = service.getHelperInstance();
        // One expectation per shipped rule table: apk folders, path rules keyed by folder, package
        // rules keyed by package name, and residual rules keyed by folder.
        assertEquals(Arrays.asList("/Download"), rules.getApkFolderNames());
        assertEquals("Lost files", rules.getPathRules().get("/LOST.DIR").name);
        assertEquals("/Android/data/com.android.chrome/cache", rules.getPackageRules().get("com.android.chrome").get(0).link);
        assertEquals("com.example.game", rules.getResidualRules().get("/Android/data/com.example.game").get(0).path);
    }

    @Test
    public void foundItemsGoToTheirGroupsAndTheScanEndKeepsTotalAndSelectedApart() {
        found(2, 2, 3000, "a.pkg", "A junk", "/s/a/cache", true);
        found(2, 2, 1000, "b.pkg", "B junk", "/s/b/cache", false);
        found(3, 1, 500, "x.apk", "x.apk", "/s/x.apk", true);
        // Two residual findings with the same package name merge into one PackageGroup under group
        // 2 instead of becoming two children.
        found(8, 5, 200, "Residual", "Residual", "/s/r1", true);
        found(8, 5, 300, "Residual", "Residual", "/s/r2", true);
        found(16, 10, 50, null, "Log Files", null, true);
        found(7, 4, 4096, "c.pkg", "C", null, true);

        assertEquals(2, group(0).getChildren().size());
        assertEquals(1, group(1).getChildren().size());
        PackageGroup residual = (PackageGroup) group(2).getChildren().get(0);
        assertEquals(1, group(2).getChildren().size());
        assertEquals(2, residual.getNames().size());
        // The merged payload carries 500 bytes, the sum of 200 and 300.
        assertEquals(500, ((JunkItem) residual.getPayload()).size);
        assertEquals(1, group(3).getChildren().size());
        assertEquals(1, group(4).getChildren().size());
        // Before the scan ends, the total counts every finding, checked or not: 3000 + 1000 + 500
        // + 200 + 300 + 50 + 4096 = 9146.
        assertEquals(9146, activity.totalSize);

        // Message 6 ends the scan and stores a ScanStats payload on each group.
        handler.handleMessage(Message.obtain(null, 6));
        ScanStats stats = (ScanStats) group(0).getPayload();
        assertEquals(4000, stats.totalSize);
        // Group 0 holds 3000 + 1000 = 4000 in all, but only the checked 3000 is selected.
        assertEquals(3000, stats.selectedSize);
        // The header update is posted, so the looper is idled before the total is read.
        shadowOf(Looper.getMainLooper()).idle();
        // After the scan ends, the total counts only checked items: 9146 minus the unchecked 1000
        // gives 8146, which is shown in KB.
        assertEquals(8146, activity.totalSize);
        assertEquals("KB", ((TextView) activity.findViewById(R.id.unit)).getText().toString());
    }

    @Test
    public void listPositionsRunOverAllGroupsAndSelectionFollowsTheChecks() {
        // Three groups of 1, 2 and 3 items are built by hand so the adapter is tested without the
        // activity; items keeps them in list order.
        List<BaseJunk> groups = new ArrayList<BaseJunk>();
        List<BaseJunk> items = new ArrayList<BaseJunk>();
        for (int g = 0; g < 3; g++) {
            MergedJunkGroup group = new MergedJunkGroup();
            group.setPayload(new ScanStats());
            for (int i = 0; i <= g; i++) {
                BaseJunk junk = new BaseJunk();
                // Each item in group g is 100 * (g + 1) bytes, so the groups hold items of 100,
                // 200 and 300.
                junk.setPayload(new JunkItem(1, null, 100 * (g + 1), "p" + g + i, 2, true, "", "", "/f" + g + i, null));
                // Every item is selected except the second item of group 1.
                junk.setSelected(g != 1 || i == 0);
                group.add(junk);
                items.add(junk);
            }
            groups.add(group);
        }
        JunkAdapter adapter = new JunkAdapter(null, groups);
        adapter.notifyDataSetChanged();

        // Positions run over the items of all groups in turn, with no rows for group headers: 1 +
        // 2 + 3 = 6.
        assertEquals(6, adapter.getCount());
        for (int p = 0; p < 6; p++) {
            assertSame(items.get(p), adapter.getItem(p));
        }
        // Header ids are group indexes: position 0 belongs to group 0, positions 1 and 2 to group
        // 1, and positions 3 to 5 to group 2.
        assertEquals(0, adapter.getHeaderId(0));
        assertEquals(1, adapter.getHeaderId(2));
        assertEquals(2, adapter.getHeaderId(3));
        assertTrue(adapter.isSelected((JunkItem) items.get(1).getPayload()));
        assertFalse(adapter.isSelected((JunkItem) items.get(2).getPayload()));
        // Group 1 has one unselected item and its check state is false, while the fully selected
        // groups 0 and 2 are checked.
        assertTrue(adapter.checkStates[0] && !adapter.checkStates[1] && adapter.checkStates[2]);
        // Only selected items count: 100 from group 0, 200 from group 1 and three times 300 from
        // group 2, 1300 in all.
        assertEquals(100 + 200 + 3 * 300, JunkAdapter.getSelectedSize(groups));
    }

    @Test
    public void cleaningDeletesTheSelectedItemsOfEachGroupAndKind() throws Exception {
        // Real 10-byte files under Robolectric's external storage; the cache and residual entries
        // point at folders, and the apk entries point at files.
        File root = Environment.getExternalStorageDirectory();
        File cache = EcJCActivityTest.write(new File(root, "a/cache/c"), 10).getParentFile();
        File y = EcJCActivityTest.write(new File(root, "y.apk"), 10);
        File x = EcJCActivityTest.write(new File(root, "x.apk"), 10);
        File r1 = EcJCActivityTest.write(new File(root, "r1/f"), 10).getParentFile();
        File r2 = EcJCActivityTest.write(new File(root, "r2/f"), 10).getParentFile();
        File empty = new File(root, "empty");
        empty.mkdirs();
        // The unchecked cache folder and y.apk must survive, while x.apk and both residual folders
        // are checked.
        found(2, 2, 10, "a.pkg", "A junk", cache.getPath(), false);
        found(3, 1, 10, "y.apk", "y.apk", y.getPath(), false);
        found(3, 1, 10, "x.apk", "x.apk", x.getPath(), true);
        found(8, 5, 10, "Residual", "Residual", r1.getPath(), true);
        found(8, 5, 10, "Residual", "Residual", r2.getPath(), true);
        // An empty-folder entry with state 2 and a set of paths, sent as message 16 like a found
        // item; the folder in that set is among those asserted deleted below.
        JunkItem folders = new JunkItem(10, null, 0, null, 2, true, null, "Empty folder", null, null);
        folders.state = 2;
        folders.excludedPaths = new HashSet<String>(Arrays.asList(empty.getPath()));
        handler.handleMessage(Message.obtain(null, 16, folders));
        // Creates the cleaner singleton from a service that is built but not created, before
        // prepareCleaning starts the clean.
        JunkCleaner.getInstance(Robolectric.buildService(EcSecurityLocalService.class).get());

        activity.prepareCleaning();
        // goCleaning reads the header number, whose format string is hidden (EcJCActivity:840-877, :913)
        assertThrows(NumberFormatException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        // The deletions are already done when the header parse throws, so these file checks still
        // hold.
        assertFalse(x.exists() || r1.exists() || r2.exists() || empty.exists());
        assertTrue(y.exists() && cache.exists());
    }

    @Test
    public void countDownOpensTheFinishScreenOnce() {
        // the extras as EcJCActivity.goCleaning puts them: all under the same hidden key
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcCleaningJunkActivity.class)
                .putExtra("", 12).putExtra("", "MB").putExtra("", EcJCActivity.class.getSimpleName());
        // Earlier starts are cleared so that only the starts made by the count-down are counted.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        Robolectric.buildActivity(EcCleaningJunkActivity.class, intent).setup();
        // Ten seconds of main-looper time lets the count-down run out, so any repeated start would
        // fall within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int finishScreens = 0;
        // Drains every started intent and counts those aimed at EcJCFinishActivity.
        for (Intent started = app.getNextStartedActivity(); started != null; started = app.getNextStartedActivity()) {
            finishScreens += EcJCFinishActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, finishScreens);
    }

    @Test
    public void finishScreenShowsTheCleanedSizeAndTheOtherJobsWithTheirNumbers() {
        // The cleaned size travels as one preformatted string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcJCFinishActivity.class).putExtra("", "12MB");
        EcJCFinishActivity finish = Robolectric.buildActivity(EcJCFinishActivity.class, intent).setup().get();
        assertEquals("Junk clean", ((TextView) finish.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("12MB", ((TextView) finish.findViewById(R.id.size)).getText().toString());
        // the rows that offer the other jobs show their numbers
        String shown = String.join("\n", StartApp.texts(finish.getWindow().getDecorView()));
        assertTrue(shown, shown.matches("(?s).*Junk to clean: \\d+ MB.*Apps using memory: \\d+.*"));
    }
}
