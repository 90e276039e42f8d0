/*
 * Stores the given context and a LocationInfoBean built from it in static fields; a second init
 * call replaces both.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;

public class LocationHelper {
    private static Context appContext;
    private static LocationInfoBean locationInfo;

    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(context);
    }
}
