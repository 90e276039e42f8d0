/*
 * Loads ads for a numeric type by walking a configured list of AdInfo entries one entry at a time.
 * It also holds the static hooks that loaded, shown, clicked and dismissed ads report through.
 * loadAds reads the list on a new thread, then starts requestNext on the main looper. requestNext
 * skips an entry or hands it to this loader's AdRequestDispatcher, and the dispatcher's outcome
 * callbacks call requestNext again, so a shared AtomicInteger cursor moves through the list.
 * Loaded ads land in a static TaskCache shared by every loader, and getBestAd picks from it.
 * Per-type callbacks live in static SparseArrays, except result listeners, which belong to each
 * instance.
 */
package com.mobile.trsh.power.boost.adtfs.internal.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.DebugLog;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.factory.AdFactory;
import com.mobile.trsh.power.boost.adtfs.internal.loader2.BeanLoader;
import com.mobile.trsh.power.boost.common.KeyNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoader {

    public static final String eventPackageError = StringDecryptor.decode("");
    public static final String eventDuplicate = StringDecryptor.decode("");
    /**
     * Static, so an ad loaded through one AdLoader is visible to getBestAd and the lifecycle hooks
     * of any other instance.
     */
    private static TaskCache taskCache = new TaskCache();

    private Context context;
    private AdRequestDispatcher dispatcher;
    /**
     * Keyed by ad type and static so the static lifecycle hooks can reach them without an
     * instance; a later put for the same type replaces the earlier callback.
     */
    private static SparseArray<Expirable> expiryCallbacks = new SparseArray<Expirable>();
    private static SparseArray<Cancellable> cancelCallbacks = new SparseArray<Cancellable>();
    private static SparseArray<Completable> completeCallbacks = new SparseArray<Completable>();
    /**
     * Per instance, unlike the other callback maps: only ads made ready by this loader's own
     * loadAds chains reach these listeners.
     */
    private SparseArray<ResultListener> resultListeners = new SparseArray<ResultListener>();

    public AdLoader(Context context) {
        this.context = context;
        this.dispatcher = new AdRequestDispatcher(this.context);
    }

    /**
     * Reached from the dispatcher when a request yields an ad; it stamps the load time and caches
     * the ad, and addTask may trim other ads held for the same AdInfo right away.
     */
    public static void onAdLoaded(int type, BaseAd ad) {
        AnalyticsReporter.reportAdEvent(ad);
        ad.setLoadTime(System.currentTimeMillis());
        taskCache.addTask(ad);
        AnalyticsReporter.reportCodeEvent(type, ad.getInfo().getSubtype(), ad.getInfo().getCategory());
    }

    /**
     * Only reports the error; nothing is cached, and moving to the next entry is left to the
     * chain's listener.
     */
    public static void reportAdError(int type, BaseAd ad, String msg) {
        AnalyticsReporter.reportAdEventWithExtra(ad, msg);
        AnalyticsReporter.reportStringEvent(type, ad.getInfo().getSubtype(), ad.getInfo().getCategory(), msg);
    }

    /**
     * removeTask also destroys the ad, so a clicked ad can no longer be returned by getBestAd;
     * after that the cancel callback registered for the ad's type runs, if there is one.
     */
    public static void onAdClicked(BaseAd ad) {
        AnalyticsReporter.reportAdEventTimed(ad);
        AnalyticsReporter.reportErrorEvent(ad.getType(), ad.getInfo().getSubtype(), ad.getInfo().getCategory());
        taskCache.removeTask(ad);

        Cancellable cb = cancelCallbacks.get(ad.getType());
        if (cb != null) {
            cb.onCancel();
        }
    }

    public static void onAdShown(BaseAd ad) {
        AnalyticsReporter.reportAdEventWithCheck(ad);
        // The report receives the previous shown time, read before the next line overwrites it
        // with the current time.
        AnalyticsReporter.reportLongEvent(ad.getType(), ad.getInfo().getSubtype(), ad.getInfo().getCategory(), ad.getShownTime());
        ad.setShownTime(System.currentTimeMillis());

        Completable cb = completeCallbacks.get(ad.getType());
        if (cb != null) {
            cb.onComplete();
        }
        // Subtypes 2, 8 and 12 bump counter 2 and leave the cache after a single showing; 3 and 9
        // bump counter 3 but stay cached for reuse.
        int subtype = ad.getInfo().getSubtype();
        if (subtype == 2 || subtype == 8
                || subtype == 12) {
            ShortcutSettings.incrementCounter(2);
            taskCache.removeTask(ad);
        } else if (subtype == 3 || subtype == 9) {
            ShortcutSettings.incrementCounter(3);
        }

        // Category 4 ads are also dropped after showing, whatever their subtype; removing one
        // already removed above only calls destroy again.
        if (ad.getInfo().getCategory() == 4) {
            taskCache.removeTask(ad);
        }
    }

    /**
     * Reports and runs the expiry callback for the ad's type; the ad itself stays in the cache.
     */
    public static void onAdDismissed(BaseAd ad) {
        AnalyticsReporter.buildActionEventName(ad.getType(), ad.getInfo().getSubtype(), ad.getInfo().getCategory());

        Expirable callback = expiryCallbacks.get(ad.getType());
        if (callback != null) {
            callback.onExpire();
        }
    }

    /**
     * Without network nothing starts; trimming first drops expired ads so the containsActive check
     * in requestNext judges only live ones.
     */
    public void loadAds(final int type) {
        if (!AppHelper.isNetworkAvailable(context)) {
            return;
        }
        taskCache.trimTasks();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.logWarningAgain(StringDecryptor
                                        .decode(""),
                                StringDecryptor
                                        .decode("")
                                        + AnalyticsReporter.codeToPage(type));
                        final ArrayList<AdInfo> list = BeanLoader.loadEntries(type);
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        // One cursor per loadAds call, shared by every step of this chain; each
                        // requestNext takes the next index from it.
                        final AtomicInteger counter = new AtomicInteger(0);
                        new Handler(Looper.getMainLooper()).post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same anonymous listener is passed along on every
                                        // step as this, so an error or a finished request advances
                                        // to the next entry, while onAdReady only hands the ad to
                                        // this type's result listener and does not move the
                                        // cursor.
                                        requestNext(type, list, counter, new AdRequestListener() {
                                            @Override
                                            public void onAdError(BaseAdRequest request, BaseAd ad, String error) {
                                                requestNext(type, list, counter, this);
                                            }

                                            @Override
                                            public void onRequestLoaded(BaseAdRequest request) {
                                                requestNext(type, list, counter, this);
                                            }

                                            @Override
                                            public void onAdReady(BaseAdRequest request, BaseAd ad) {
                                                ResultListener listener = resultListeners.get(type);
                                                if (listener != null) {
                                                    listener.onResult(ad);
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                }).start();
    }

    /**
     * Tries at most one new request and returns; progress comes through the callback, or through
     * recursion for entries skipped on the spot. Example: with three entries where entry 0 has
     * subtype 0 and entry 1 has no factory request, index 0 and 1 are skipped at once and entry 2
     * is started, leaving the cursor at 3, so the next call reports the keyFour event and stops.
     */
    private void requestNext(int type, ArrayList<AdInfo> list, AtomicInteger counter,
                             AdRequestListener callback) {
        if (list.size() <= counter.get()) {
            String value = AnalyticsReporter.codeToPage(type);
            AnalyticsReporter.reportEventWithValue(
                    KeyNames.keyFour, value);
            return;
        }
        // Checked before an index is taken, so the chain stops without using up an entry when any
        // entry of the list already has an unshown cached ad.
        if (taskCache.containsActive(list)) {
            DebugLog.logWarning(
                    StringDecryptor
                            .decode(""),
                    StringDecryptor
                            .decode("")
                            + AnalyticsReporter.codeToPage(type) + StringDecryptor
                            .decode("")
            );
            return;
        }

        AdInfo info = list.get(counter.getAndIncrement());

        // Subtype 0 entries are passed over silently, with no event.
        if (info.getSubtype() == 0) {
            requestNext(type, list, counter, callback);
            return;
        }

        // The entry is already in flight from another chain, so this chain's callback is
        // registered under its type to hear that request's outcome instead of starting a second
        // one; a callback already there for the same type is replaced.
        if (dispatcher.isRequesting(info)) {
            dispatcher.addPendingCallback(info, type, callback);
            DebugLog.logWarning(StringDecryptor
                            .decode(""),
                    StringDecryptor.decode("") +
                            AnalyticsReporter.codeToPage(type) +
                            StringDecryptor.decode("")
            );
            return;
        }

        BaseAdRequest request = AdFactory.create(info);
        if (request == null) {

            // No request could be made for this entry: an event carrying the app version and
            // source name is sent and the chain moves on; if the version lookup fails the map
            // stays empty but the event is still sent.
            HashMap<String, String> map = new HashMap<String, String>();
            PackageManager packageManager = context.getPackageManager();
            try {
                String version = packageManager.getPackageInfo(
                        context.getPackageName(),
                        0
                ).versionName;
                map.put(StringDecryptor.decode(""), version
                        + StringDecryptor.decode("") + AnalyticsReporter.codeToSource(info.getSubtype()));
            } catch (Exception e) {
                //Simply ignore
            }
            MobclickAgent.onEvent(context, eventPackageError, map);
            requestNext(type, list, counter, callback);
            return;
        }
        // Requests without a placement id are reported with the type and entry, then skipped.
        if (!request.isPlacementIdSet()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecryptor.decode(""), type + StringDecryptor.decode("") + info.toString());
            MobclickAgent.onEvent(context, eventDuplicate, map);
            requestNext(type, list, counter, callback);
            return;
        }

        // The dispatcher copies this type onto the loaded ad and reports with it. The callback
        // must be registered before startRequest, because a cooldown hit answers synchronously
        // inside that call.
        request.setType(type);
        dispatcher.addPendingCallback(info, type, callback);
        dispatcher.startRequest(request);
    }

    /**
     * Gathers cached ads for every entry of the type, each getTasks call trimming first, sorts
     * them with SHOWN_TIME_COMPARATOR and returns the first; null when the type has no entry list
     * or nothing is cached. The chosen ad stays in the cache.
     */
    public BaseAd getBestAd(int type) {
        ArrayList<AdInfo> infoList = BeanLoader.loadEntries(type);
        if (infoList == null) {
            return null;
        }

        ArrayList<BaseAd> adList = new ArrayList<BaseAd>();
        for (AdInfo info : infoList) {
            ArrayList<BaseAd> tasks = taskCache.getTasks(info);
            if (tasks != null) {
                adList.addAll(tasks);
            }
        }
        if (adList.size() == 0) {
            return null;
        }
        Collections.sort(adList, BaseAd.SHOWN_TIME_COMPARATOR);

        return adList.get(0);
    }

    public void setResultListener(int type, ResultListener cb) {
        this.resultListeners.put(type, cb);
    }

    public void removeResultListener(int type) {
        this.resultListeners.remove(type);
    }

    public void setExpiryCallback(int type, Expirable cb) {
        expiryCallbacks.put(type, cb);
    }

    public void removeExpiryCallback(int type) {
        expiryCallbacks.remove(type);
    }

    public void removeCompleteCallback(int type) {
        completeCallbacks.remove(type);
    }

    public void setCancelCallback(int type, Cancellable cb) {
        cancelCallbacks.put(type, cb);
    }

    public void removeCancelCallback(int type) {
        cancelCallbacks.remove(type);
    }

    /**
     * Receives each ad that becomes ready during this loader's loadAds chains for the registered
     * type.
     */
    public interface ResultListener {
        void onResult(BaseAd ad);
    }

    public interface Expirable {
        void onExpire();
    }

    public interface Cancellable {
        void onCancel();
    }

    public interface Completable {
        void onComplete();
    }
}
