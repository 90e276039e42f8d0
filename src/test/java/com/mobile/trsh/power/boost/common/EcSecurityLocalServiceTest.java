/*
 * Checks that EcSecurityLocalService moves into the foreground when it is started. The service
 * starts background work on create. The @After hook therefore waits until the data is loaded, the
 * scanner is ready and a ScanListener subscriber is on EventBus. It then clears the singleton
 * instances and the default EventBus by reflection, so the next test builds new ones.
 */
package com.mobile.trsh.power.boost.common;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.power.boost.junk.model.ScanListener;
import com.mobile.trsh.power.boost.fsdri.cache.BatteryMonitor;
import com.mobile.trsh.power.boost.fsdri.cache.DbLoader;
import com.mobile.trsh.power.boost.fsdri.cache.JunkCleaner;
import com.mobile.trsh.power.boost.fsdri.cache.WhiteListManager;
import com.mobile.trsh.power.boost.memory.bean.TaskKiller;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EcSecurityLocalServiceTest {
    private EcSecurityLocalService service;

    /** Waits for the service's start-up threads, then drops the process-wide singletons they built. */
    @After
    public void reset() throws InterruptedException {
        // The wait is bounded at 500 rounds of 20 ms, and each round idles the main looper so
        // posts from the start-up threads run. It never asserts, so the reset below runs even
        // after a timeout.
        for (int i = 0; i < 500 && !(service.isDataLoaded() && service.isScannerReady()
                && EventBus.getDefault().hasSubscriberForEvent(ScanListener.class)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Same class list as EcJCActivityTest.resetSingletons; both lists must change together.
        for (Class<?> c : new Class<?>[]{JunkCleaner.class, DbLoader.class, TaskKiller.class, BatteryMonitor.class, WhiteListManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void startedServiceRunsInTheForeground() {
        ServiceController<EcSecurityLocalService> controller = Robolectric.buildService(EcSecurityLocalService.class);
        service = controller.get();
        // The JunkCleaner instance is made on the test thread before create() starts the service's
        // init thread, the same order EcJCActivityTest.scan uses.
        JunkCleaner.getInstance(service); // before the init thread, as EcJCActivityTest does (hidden key clash)
        controller.create().startCommand(0, 1);
        // Android keeps a service whose notification id is 0 out of the foreground
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
    }
}
