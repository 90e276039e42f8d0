/*
 * Tests of EcJCActivity, the junk scan and clean screen, with EcSecurityLocalService doing the
 * scan. fillStorage writes files of known sizes to Robolectric's external storage. scan starts the
 * service and then the screen, and steps both through EventBus until all four scan flags are set.
 * The tests then read the result groups and the list adapter. The scan helpers and EventBus are
 * process-wide singletons, so resetSingletons runs before and after each test. Static
 * lastTimeCheck and the saved long pref decide whether the screen scans fully, scans only part or
 * goes straight to its finish screen.
 */
package com.mobile.trsh.power.boost.fsdri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.CleanCallback;
import com.mobile.power.boost.junk.model.ProgressHandler;
import com.mobile.power.boost.junk.model.ResultSorter;
import com.mobile.power.boost.junk.model.ScanListener;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.MergedJunkGroup;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.fsdri.cache.BatteryMonitor;
import com.mobile.trsh.power.boost.fsdri.cache.DbLoader;
import com.mobile.trsh.power.boost.fsdri.cache.JunkCleaner;
import com.mobile.trsh.power.boost.fsdri.cache.WhiteListManager;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.memory.bean.TaskKiller;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The junk scan and clean jobs, run on external storage filled with junk. */
@RunWith(RobolectricTestRunner.class)
public class EcJCActivityTest {
    private final File root = Environment.getExternalStorageDirectory();

    /** The scan's helpers are process-wide singletons: each test gets fresh ones, as a fresh process would. */
    @Before
    @After
    public void reset() {
        // Running before each test as well as after also clears what earlier test classes left
        // behind.
        resetSingletons();
    }

    static void resetSingletons() {
        // Setting each static instance to null makes the next getInstance build a new object; the
        // field must be named instance in every listed class.
        for (Class<?> c : new Class<?>[]{JunkCleaner.class, DbLoader.class, TaskKiller.class, BatteryMonitor.class, WhiteListManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // With this field null, EventBus.getDefault builds a new bus, dropping every registration
        // left by the previous test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Parent folders are created first, and the file is filled with size zero bytes, so its length
     * is exactly size.
     */
    static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Polls up to 500 rounds of 20 ms of real time, about 10 s, idling the main looper each round
     * so posts from worker threads run, then fails if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Starts the local service, then the screen, waits for the four file scans and lets the 15 s cap end the scan.
     * The service's init thread builds JunkCleaner while onCreate stores a boolean under the same hidden (empty)
     * key that JunkCleaner reads as a String (EcSecurityLocalService:82, JunkCleaner:72): the scan runs when
     * the init thread gets there first, the interleaving taken here. Robolectric's SystemClock.sleep only moves
     * the virtual clock, so the screen's start-up loop (EcJCActivity:369-372) would run past its 15 s cap
     * before the main thread hears the ready replies: the gate holds that loop until they are in.
     */
    private EcJCActivity scan() throws InterruptedException {
        ServiceController<EcSecurityLocalService> controller = Robolectric.buildService(EcSecurityLocalService.class);
        EcSecurityLocalService service = controller.get();
        JunkCleaner.getInstance(service);
        controller.create();
        // The service must have loaded its data, readied its scanner and registered its
        // ScanListener subscriber before the screen is built, so the screen's first events reach
        // it.
        waitFor(() -> service.isDataLoaded() && service.isScannerReady()
                && EventBus.getDefault().hasSubscriberForEvent(ScanListener.class));
        Gate gate = new Gate();
        // The gate is registered before the screen is built so its high-priority ProgressHandler
        // subscriber catches the screen's first post.
        EventBus.getDefault().register(gate);
        EcJCActivity activity = Robolectric.buildActivity(EcJCActivity.class).setup().get();
        // One permit lets the first ProgressHandler post through.
        gate.pass.release();
        // The value 3 means both bits are set: ResultSorter sets 1 and CleanCallback sets 2.
        waitFor(() -> gate.replies == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // 1000 permits let every later round pass without blocking.
        gate.pass.release(1000);
        // The four static flags are set as each scan part stops, so all four together mean the
        // file scans are done.
        waitFor(() -> EcJCActivity.isStopCacheScan && EcJCActivity.isStopResidualScan
                && EcJCActivity.isStopApkScan && EcJCActivity.isStopSizeScan);
        // Advancing 15 s of virtual time reaches the scan's time cap, so the screen ends the scan
        // and shows its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return activity;
    }

    /** Lets the screen's start-up loop post one round at a time; notes the two ready replies it waits for. */
    public static class Gate {
        /**
         * Starts with no permits, so the first ProgressHandler event blocks until scan releases
         * one.
         */
        final Semaphore pass = new Semaphore(0);
        /**
         * Bit mask of the replies seen; volatile because EventBus delivery writes it while the
         * polling loop reads it.
         */
        volatile int replies;

        /**
         * Priority 1 puts this subscriber ahead of default-priority ones on the posting thread, so
         * blocking here holds the post before the others receive it.
         */
        @Subscribe(priority = 1)
        public void onEvent(ProgressHandler event) throws InterruptedException {
            pass.acquire();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ResultSorter event) {
            replies |= 1;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(CleanCallback event) {
            replies |= 2;
        }
    }

    /**
     * Maps each item's file path to its size for one result group; in these tests group 1 holds
     * the APK items.
     */
    private static Map<String, Long> sizes(EcJCActivity activity, int group) {
        Map<String, Long> sizes = new HashMap<String, Long>();
        // Expects a MergedJunkGroup at that index; any other type fails with a ClassCastException.
        for (BaseJunk junk : ((MergedJunkGroup) activity.junkGroups.get(group)).getChildren()) {
            JunkItem item = (JunkItem) junk.getPayload();
            sizes.put(item.fileName, item.size);
        }
        return sizes;
    }

    /**
     * Set by fillStorage and read by the tests' assertions.
     */
    private File apk, log, tmp, emptyDir, appCache;

    private void fillStorage() throws IOException {
        // The sizes are all different (3000, 2000, 1000 and 5000), so each lookup by path proves
        // the right file was measured.
        apk = write(new File(root, "Download/old.apk"), 3000);
        log = write(new File(root, "logs/run.log"), 2000);
        tmp = write(new File(root, "tmp/x.tmp"), 1000);
        // Left empty on purpose: a scan part lists it in an item's excludedPaths, which
        // listsEmptyFolder checks.
        emptyDir = new File(root, "empty_folder");
        emptyDir.mkdirs();
        appCache = write(new File(root, "Android/data/com.example.app/cache/c.dat"), 5000);
    }

    @Test
    public void scanListsTheJunkWithItsSizes() throws Exception {
        fillStorage();
        EcJCActivity activity = scan();

        // the APK suffix is hidden (JunkScanner scanDirRecursive), so every file comes in as an APK item
        Map<String, Long> apks = sizes(activity, 1);
        assertEquals(Long.valueOf(3000), apks.get(apk.getPath()));
        assertEquals(Long.valueOf(2000), apks.get(log.getPath()));
        assertEquals(Long.valueOf(1000), apks.get(tmp.getPath()));
        assertEquals(Long.valueOf(5000), apks.get(appCache.getPath()));
        assertTrue(listsEmptyFolder(activity));

        assertEquals(View.GONE, activity.findViewById(R.id.rl_junk_scaning).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.junk_clear_bottom_button).getVisibility());
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.list);
        StickyListHeadersAdapter adapter = list.getAdapter();
        int row = position(adapter, apk);
        View view = adapter.getView(row, null, list);
        assertEquals("old.apk", text(view, R.id.junk_item_name));
        // the size number's format is hidden (SystemInfoCollector:78-82): the row shows the unit
        assertEquals("KB", text(view, R.id.junk_item_size));
        assertEquals(activity.getString(R.string.obsolete_apks), text(adapter.getHeaderView(row, null, list), R.id.junk_group_name));
        // A positive last scan time shows that the finished scan recorded when it ran.
        assertTrue(((EcApplication) RuntimeEnvironment.getApplication()).getLastScanTime() > 0);
    }

    @Test
    public void cleanDeletesTheSelectedItemsAndKeepsTheOthers() throws Exception {
        fillStorage();
        EcJCActivity activity = scan();
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.list);
        StickyListHeadersAdapter adapter = list.getAdapter();
        // Only rows whose selection differs from the wanted state are clicked, because a click
        // toggles; afterwards exactly the APK and the log are selected.
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseJunk junk = (BaseJunk) adapter.getItem(i);
            String file = ((JunkItem) junk.getPayload()).fileName;
            if (junk.selected != (apk.getPath().equals(file) || log.getPath().equals(file))) {
                adapter.getView(i, null, list).findViewById(R.id.junk_item_check).performClick();
            }
        }

        activity.findViewById(R.id.junk_clear_bottom_button).performClick();
        // goCleaning reads the header number, whose format string is hidden (EcJCActivity:840-877, :913)
        assertThrows(NumberFormatException.class, () -> shadowOf(Looper.getMainLooper()).idle());

        assertFalse(apk.exists());
        assertFalse(log.exists());
        // The files that were not selected, and the empty folder, must survive the clean.
        assertTrue(tmp.exists() && emptyDir.exists() && appCache.exists());
        // The clean stores a positive value in the long pref, the same pref the re-entry tests set
        // to a recent timestamp.
        assertTrue(AppHelper.getLongPref(activity) > 0);
    }

    @Test
    public void reEntryAfterAWholeCleanGoesStraightToTheFinishScreen() {
        // All five parts marked done, together with a clean one minute ago, makes the screen skip
        // the scan.
        EcJCActivity.lastTimeCheck = new boolean[]{true, true, true, true, true};
        AppHelper.saveLongPref(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 60000);
        EcJCActivity activity = Robolectric.buildActivity(EcJCActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(EcJCFinishActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDestroyedScreenTakesNoMoreScanEvents() {
        EcJCActivity.lastTimeCheck = new boolean[]{true, true, true, true, true};
        AppHelper.saveLongPref(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 60000);
        // setup() registers the screen on EventBus, and destroy must unregister it.
        ActivityController<EcJCActivity> controller = Robolectric.buildActivity(EcJCActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void reEntryWithinFiveMinutesScansOnlyTheUnfinishedPart() throws Exception {
        fillStorage();
        // Only the second part is marked unfinished; with the last clean one minute ago, inside
        // five minutes, the screen reruns just that part.
        EcJCActivity.lastTimeCheck = new boolean[]{true, false, true, true, true};
        AppHelper.saveLongPref(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 60000);
        EcJCActivity activity = scan();
        assertEquals(Long.valueOf(3000), sizes(activity, 1).get(apk.getPath()));
        // the residual part (the one that lists the empty folder) was finished and is not run again
        assertFalse(listsEmptyFolder(activity));
    }

    /**
     * Looks in result group 3 for an item whose excludedPaths contains the empty folder's path,
     * skipping items with a null list.
     */
    private boolean listsEmptyFolder(EcJCActivity activity) {
        for (BaseJunk junk : ((MergedJunkGroup) activity.junkGroups.get(3)).getChildren()) {
            JunkItem item = (JunkItem) junk.getPayload();
            if (item.excludedPaths != null && item.excludedPaths.contains(emptyDir.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the adapter row of this file's item, and fails the test with the file in the message
     * when no row matches.
     */
    static int position(StickyListHeadersAdapter adapter, File file) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (file.getPath().equals(((JunkItem) ((BaseJunk) adapter.getItem(i)).getPayload()).fileName)) {
                return i;
            }
        }
        throw new AssertionError(file);
    }

    /**
     * Expects id to name a TextView inside view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
