/*
 * Shares one AdLoader, made lazily from the application context, between all the static calls and
 * the service. showAd either shows a cached ad at once or registers a one-shot listener for the
 * slot. containers remembers the last container each slot was given, so removeAd can empty it.
 * releaseAd drops a slot's callbacks and container; without it they stay referenced from these
 * static fields.
 */
package com.mobile.trsh.power.boost.adtfs.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.main.EcApplication;

/**
 * The screens' door to the ad cache: each ad slot (page type) loads, shows, releases or removes its
 * ad through these static calls, which work whether or not the service has been started; the
 * service itself only keeps the cache's process alive.
 */
public class AdCacheService extends Service {

    private static AdLoader cacheManager;
    /**
     * Keyed by slot type; each entry is the view group most recently passed to showAd for that
     * slot.
     */
    private static final SparseArray<ViewGroup> containers = new SparseArray<ViewGroup>();

    /**
     * Synchronized, so two threads calling at the same moment cannot each create an AdLoader.
     */
    public static synchronized AdLoader getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new AdLoader(EcApplication.getContext());
        }
        return cacheManager;
    }

    public static void loadAd(int type) {
        getCacheManager().loadAds(type);
    }

    /** Shows the best cached ad of the slot in the container; without one, shows the next ad that loads for it. */
    public static boolean showAd(final int type, final ViewGroup container) {
        if (container == null) return false;
        containers.put(type, container);
        BaseAd ad = getCacheManager().getBestAd(type);
        if (ad != null) {
            ad.showInto(type, container);
            return true;
        }
        // Replaces any listener the slot had; it removes itself on the first result, so one call
        // places at most one ad.
        getCacheManager().setResultListener(type, new AdLoader.ResultListener() {
            @Override
            public void onResult(BaseAd ad) {
                getCacheManager().removeResultListener(type);
                ad.showInto(type, container);
            }
        });
        return false;
    }

    /** Shows the slot's cached full-screen ad; the callback hears when it is closed. */
    public static boolean showAdWithCallback(int type, Context context, AdLoader.Expirable callback) {
        BaseAd ad = getCacheManager().getBestAd(type);
        if (ad == null) return false;
        // The callback is registered before prepareAd, so it is in place when the ad closes.
        if (callback != null) getCacheManager().setExpiryCallback(type, callback);
        ad.prepareAd(type, context);
        return true;
    }

    /** The slot's screen is gone: its callbacks and container are let go. */
    public static void releaseAd(int type) {
        AdLoader manager = getCacheManager();
        manager.removeResultListener(type);
        manager.removeExpiryCallback(type);
        manager.removeCancelCallback(type);
        manager.removeCompleteCallback(type);
        containers.remove(type);
    }

    /** Takes the slot's shown ad out of its container and releases the slot. */
    public static void removeAd(int type) {
        ViewGroup container = containers.get(type);
        // removeAllViews empties the whole container, not just the ad view.
        if (container != null) container.removeAllViews();
        releaseAd(type);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creating the loader here lets the cache start when the service starts, before any screen
        // asks for an ad.
        getCacheManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent is not
        // used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
