package com.tencent.smtt.sdk;

/** Stand-in for Tencent X5's WebStorage: hands its work on to android.webkit.WebStorage. */
public class WebStorage {
    private static final WebStorage INSTANCE = new WebStorage();

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
