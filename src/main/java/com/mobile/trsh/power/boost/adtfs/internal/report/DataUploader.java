/*
 * upload builds the report address on the calling thread, then sends the request on a new thread
 * and ignores the answer. The server base comes from ConfigFetcher.serverUrl, so both classes
 * follow the same address setting.
 */
package com.mobile.trsh.power.boost.adtfs.internal.report;

import android.content.Context;
import android.net.Uri;

import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.http.HttpFetcher;

/**
 * Reports the app's start to the config server (the address ConfigFetcher reads): which
 * application class started, in which package and country.
 */
public class DataUploader {

    private final Context context;
    private final String appClassName;

    private DataUploader(Context context, String appClassName) {
        this.context = context.getApplicationContext();
        this.appClassName = appClassName;
    }

    public static DataUploader getInstance(Context c, String appClassName) {
        return new DataUploader(c, appClassName);
    }

    public void upload() {
        // appendQueryParameter encodes each value, and the country is looked up before the thread
        // starts.
        final String url = Uri.parse(ConfigFetcher.serverUrl(context) + "upload").buildUpon()
                .appendQueryParameter("app", appClassName)
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("country", new LocationInfoBean(context).getLocation())
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The response is discarded; there is no retry, and the outcome is not reported.
                new HttpFetcher(context, url, null).fetch();
            }
        }).start();
    }
}
