/*
 * Sets up shared state and third-party SDKs at startup: it stores the application context in
 * AdConstants, configures Umeng analytics and MoPub location settings, and, only in the process
 * whose name matches the package name, starts a config fetch and/or data upload. It ends by
 * calling ShortcutSettings.getDeviceId.
 */
package com.mobile.trsh.power.boost.adtfs.external.config;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.report.ConfigFetcher;
import com.mobile.trsh.power.boost.adtfs.internal.report.DataUploader;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

public class SdkInitializer {

    public static void initialize(Context c) {
        // Stored before anything else, since the later calls here are passed
        // AdConstants.appContext.
        AdConstants.appContext = c.getApplicationContext();

        configureAnalytics(AdConstants.appContext);
        AnalyticsReporter.init(AdConstants.appContext);
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);
        String processName = AppHelper.getCurrentProcessName(c);
        String packageName = AppHelper.getPackageName();
        // A null process name, or any process whose name differs from the package name, skips
        // reporting; the comparison ignores case.
        if (processName != null && processName.equalsIgnoreCase(packageName)) {
            reportWithLocation(c);

        }

        ShortcutSettings.getDeviceId(AdConstants.appContext);
    }

    private static void configureAnalytics(Context ctx) {
        MobclickAgent.setScenarioType(ctx, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.openActivityDurationTrack(false);
    }


    private static void reportWithLocation(Context c) {
        LocationInfoBean locationInfo = new LocationInfoBean(c);
        // Both branches create and upload through the same DataUploader; an empty or null location
        // adds a ConfigFetcher.fetchConfig call first.
        if (TextUtils.isEmpty(locationInfo.getLocation())) {
            ConfigFetcher.getInstance(c).fetchConfig();
            // The uploader receives the simple class name of the application object as its second
            // argument.
            DataUploader uploader = DataUploader.getInstance(c, c.getApplicationContext().getClass().getSimpleName());
            uploader.upload();

        } else {
            DataUploader uploader = DataUploader.getInstance(c, c.getApplicationContext().getClass().getSimpleName());
            uploader.upload();
        }
    }


}
