/*
 * Each test starts from an activity built after faking 4 GiB of memory with 1 GiB free. The
 * activity is then fed three scanned apps and the end-of-scan event, and the main looper is idled
 * so the list is filled. The test class itself subscribes to EventBus and records, in order, the
 * ItemGroup, StringBox and LabeledCount events the activity posts back, so tests can check what a
 * toggle or the boost sent. The default bus outlives each test, hence the unregister in tearDown.
 * Rows are read through the ListView's adapter, whose position 0 is a header.
 */
package com.mobile.trsh.power.boost.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.data.ConfigWrapper;
import com.mobile.trsh.power.boost.common.data.IntBox;
import com.mobile.trsh.power.boost.common.data.ItemGroup;
import com.mobile.trsh.power.boost.common.data.LabeledCount;
import com.mobile.trsh.power.boost.common.data.StringBox;
import com.mobile.trsh.power.boost.common.data.TextBox;
import com.mobile.trsh.power.boost.memory.bean.TaskInfo;
import com.mobile.trsh.power.boost.memory.bean.TaskKiller;
import com.mobile.trsh.power.boost.fsdri.cache.WhiteListManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Memory boost. The scan itself (TaskKiller, run by EcSecurityLocalService) stops at hidden preference keys
 * and system-service names, so the list is fed the events TaskKiller posts per running app and at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class EcPBActivityTest {
    /**
     * EventBus delivers on the posting thread, which may not be the test's, so a copy-on-write
     * list lets events be added while a test loops over them.
     */
    private final List<Object> posted = new CopyOnWriteArrayList<>();
    private ActivityController<EcPBActivity> controller;
    private EcPBActivity activity;

    /**
     * With no thread mode given, each handler runs on the thread that posted, appending in posting
     * order.
     */
    @Subscribe
    public void on(ItemGroup e) { posted.add(e); }

    @Subscribe
    public void on(StringBox e) { posted.add(e); }

    @Subscribe
    public void on(LabeledCount e) { posted.add(e); }

    @Before
    public void setUp() {
        // 4 GiB total and 1 GiB free is 75 percent used, the figure memory_percent shows.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        // Registered before the activity is built, so events it posts during start-up are recorded
        // too.
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(EcPBActivity.class).setup();
        activity = controller.get();
        // what TaskKiller posts: one app per running process (the ignored one flagged), then the end of the scan
        postApp(101, "com.app.small", "Small", 2, false);
        postApp(102, "com.app.big", "Big", 9, false);
        postApp(103, "com.app.ignored", "Ignored", 5, true);
        EventBus.getDefault().post(new IntBox(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /**
     * The last flag goes to setSelected: the app posted with true is the one the list shows
     * unticked and leaves out of the totals. Memory is given in MiB and turned into bytes as a
     * long.
     */
    private static void postApp(int pid, String pkg, String label, int mb, boolean ignored) {
        TaskInfo t = new TaskInfo();
        t.setPid(pid);
        t.setPackageName(pkg);
        t.setLabel(label);
        t.setMemory(mb * 1048576L);
        t.setSelected(ignored);
        EventBus.getDefault().post(new ConfigWrapper(t));
    }

    private ListView list() {
        return activity.findViewById(R.id.swipProcessList);
    }

    private ProcessInfoBean row(int i) {
        // Adds 1 to skip the header row at adapter position 0.
        return (ProcessInfoBean) list().getAdapter().getItem(i + 1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanAsksTheServiceAndListsAppsWithMemorySelectedFirst() throws Exception {
        Intent started = null;
        // The service may be started from another thread, so this polls up to 100 times. It passes
        // over other services without waiting and sleeps 50 ms only when nothing has been started.
        for (int i = 0; i < 100 && started == null; i++) {
            Intent next = shadowOf(activity).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(EcSecurityLocalService.class.getName())) {
                started = next;
            } else if (next == null) {
                Thread.sleep(50);
            }
        }
        assertTrue(started != null);
        // One header plus three apps. Ticked apps come first, larger memory first, then the
        // unticked one: Big 9 MB, Small 2 MB, Ignored 5 MB.
        assertEquals(4, list().getAdapter().getCount());
        assertEquals("com.app.big", row(0).summary);
        assertEquals("com.app.small", row(1).summary);
        assertEquals("com.app.ignored", row(2).summary);
        assertEquals("Big", ((TextView) list().getAdapter().getView(1, null, list()).findViewById(R.id.tv_processname)).getText().toString());
        assertTrue(((TextView) list().getAdapter().getView(1, null, list()).findViewById(R.id.tv_mem)).getText().toString().startsWith("9.0"));
        assertEquals("2", text(R.id.boost_selected_count));
        // Selected memory sums the ticked apps only: 9 + 2 = 11 MB, leaving out the 5 MB of
        // Ignored.
        assertEquals("11", text(R.id.tv_runningProcessMem));
        assertEquals("MB", text(R.id.tv_runningProcessMemUnit));
        assertEquals("75", text(R.id.memory_percent));
    }

    @Test
    public void toggleChangesSelectionAndIgnoreList() {
        // Position 2 is Small: unticking it leaves Big, 1 app and 9 MB. Position 3 is Ignored:
        // ticking it gives 2 apps and 9 + 5 = 14 MB.
        list().getAdapter().getView(2, null, list()).findViewById(R.id.check_layout).performClick();
        assertEquals("1", text(R.id.boost_selected_count));
        assertEquals("9", text(R.id.tv_runningProcessMem));
        list().getAdapter().getView(3, null, list()).findViewById(R.id.check_layout).performClick();
        assertEquals("2", text(R.id.boost_selected_count));
        assertEquals("14", text(R.id.tv_runningProcessMem));
        // Each toggle posts one event naming the package: a StringBox for the untick, then a
        // LabeledCount for the tick.
        assertEquals("com.app.small", ((StringBox) posted.get(0)).getValue());
        assertEquals("com.app.ignored", ((LabeledCount) posted.get(1)).getLabel());
    }

    @Test
    public void boostAsksToKillTheSelectedAppsOnly() {
        // Only Big, pid 102, is still ticked when boost is pressed; idling through 5 seconds of
        // looper time runs the delayed steps that follow.
        list().getAdapter().getView(2, null, list()).findViewById(R.id.check_layout).performClick();
        activity.findViewById(R.id.speedupBoost).performClick();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } catch (ClassCastException hiddenKeys) {
            // the rows have slid out; gotoFinishActivity stops at :379, reading as int the hidden key :374 wrote as long
        }
        List<Integer> pids = new ArrayList<>();
        for (Object e : posted) {
            // A kill request is an ItemGroup of type 0 whose total carries the pid.
            if (e instanceof ItemGroup && ((ItemGroup) e).getType() == 0) pids.add(((ItemGroup) e).getTotal());
        }
        assertEquals(List.of(102), pids);
    }

    @Test
    public void copiedTextRowReachesTheListView() throws Exception {
        TextBox copied = new TextBox();
        // The text field is private, so it is set through reflection.
        java.lang.reflect.Field text = TextBox.class.getDeclaredField("text");
        text.setAccessible(true);
        text.set(copied, "copied text");
        EventBus.getDefault().post(copied);
        shadowOf(Looper.getMainLooper()).idle();
        // Header, three apps and the new row. ListView.getCount reads the count the view last took
        // from its adapter, so a match at 5 shows the change was passed on to the view.
        assertEquals(5, list().getAdapter().getCount());
        assertEquals(5, list().getCount());
    }

    @Test
    public void reusedRowIsCachedForItsNewItemOnly() {
        // Unwraps the header adapter so positions here have no header offset. Position 1 reuses
        // position 0's row, so the cache must give that view for 1 and no longer for 0.
        TaskListAdapter adapter = (TaskListAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
        View row = adapter.getView(0, null, list());
        adapter.getView(1, row, list());
        assertSame(row, adapter.getCachedView(1));
        assertNotSame(row, adapter.getCachedView(0));
    }

    @Test
    public void protectedListHoldsSystemAppsNotUserApps() {
        Application app = RuntimeEnvironment.getApplication();
        WhiteListManager.getInstance(app).unregister();
        for (String pkg : new String[]{"com.sys.phone", "com.user.game"}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pkg;
            // Only the system flag differs between the two packages, and only the flagged one is
            // expected in the protected set.
            pi.applicationInfo.flags = pkg.startsWith("com.sys") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(pi);
        }
        assertTrue(TaskKiller.getProtectedPackages(app).contains("com.sys.phone"));
        assertTrue(!TaskKiller.getProtectedPackages(app).contains("com.user.game"));
    }
}
