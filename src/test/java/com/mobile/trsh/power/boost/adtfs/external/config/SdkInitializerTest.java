/*
 * Checks that starting the app already handed the application object to AdConstants and
 * AnalyticsReporter, since Robolectric runs EcApplication.onCreate before the test. Reporting an
 * event afterwards must not throw.
 */
package com.mobile.trsh.power.boost.adtfs.external.config;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void appStartInitializesTheAdSdksAndAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AdConstants.appContext);
        assertSame(app, AnalyticsReporter.context);
        AnalyticsReporter.reportEventWithValue("start", "home");
    }
}
