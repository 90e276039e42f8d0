package com.mobile.trsh.power.boost.main;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the process-wide state that the screens and services share.
 */
public class EcApplication extends Application {

    public static EcApplication instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static EcApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }
}
