/*
 * Runs ad requests so that each AdInfo has at most one in flight, and sends the outcome to every
 * listener that asked for that entry. After a request ends with an ad or an error, it enforces a
 * cooldown on that entry. State is three maps keyed by AdInfo: the active request, the cooldown
 * deadline, and the listeners per ad type. startRequest marks an entry active and hands the shared
 * callback to the request. The callback's handlers clear the active mark, set any cooldown, report
 * through AdLoader, and take the listener set out of the map before notifying it.
 */
package com.mobile.trsh.power.boost.adtfs.internal.cache;

import android.content.Context;
import android.util.SparseArray;

import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.DebugLog;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.HashMap;

public class AdRequestDispatcher {

    private Context context;

    /**
     * An entry stays here from startRequest until any of the callback's handlers removes it;
     * AdLoader reads it through isRequesting to avoid duplicate requests.
     */
    private HashMap<AdInfo, BaseAdRequest> activeRequests;
    /**
     * Absolute deadlines in milliseconds since the epoch; entries whose request has a zero delay
     * get none.
     */
    private HashMap<AdInfo, Long> cooldownUntil;
    /**
     * At most one listener per ad type for each entry, since SparseArray.put replaces an existing
     * key.
     */
    private HashMap<AdInfo, SparseArray<AdRequestListener>> pendingCallbacks;

    public AdRequestDispatcher(Context context) {
        this.activeRequests = new HashMap<AdInfo, BaseAdRequest>();
        this.cooldownUntil = new HashMap<AdInfo, Long>();
        this.pendingCallbacks = new HashMap<AdInfo, SparseArray<AdRequestListener>>();

        this.context = context;
    }

    public boolean isRequesting(AdInfo info) {
        return activeRequests.containsKey(info);
    }

    /**
     * During cooldown the request is not loaded; onRequestLoaded is answered at once so the caller
     * moves to its next entry. Example: a delay of 30000 recorded at time 1000 gives a deadline of
     * 31000, so a start at 20000 is refused and one at 31000 removes the deadline and proceeds.
     */
    void startRequest(BaseAdRequest request) {
        if (cooldownUntil.containsKey(request.getInfo())) {
            if (System.currentTimeMillis() < cooldownUntil.get(request.getInfo())) {
                DebugLog.logWarning(
                        StringDecryptor
                                .decode(""),
                        StringDecryptor.decode("")
                                +
                                AnalyticsReporter.codeToPage(request.getType()) + StringDecryptor.decode("")
                );
                callback.onRequestLoaded(request);
                return;
            } else {
                cooldownUntil.remove(request.getInfo());
            }
        }
        activeRequests.put(request.getInfo(), request);
        request.loadIfAllowed(context, callback);
        DebugLog.logWarningAgain(StringDecryptor
                        .decode("")
                , request
                        .getClass().getSimpleName() + StringDecryptor.decode("") +
                        request.getInfo().toString() + StringDecryptor
                        .decode("")
                        + activeRequests
                        .containsKey
                                (request
                                        .getInfo())
        );
    }

    /**
     * One listener shared by all requests. Each handler removes the entry's listener set before
     * looping over it, so listeners registered while the loop runs go into a fresh set and are not
     * told about this outcome.
     */
    AdRequestListener callback = new AdRequestListener() {
        @Override
        public void onAdError(BaseAdRequest request, BaseAd ad, String error) {
            startCooldown(request);

            ad.setType(request.getType());
            AdLoader.reportAdError(request.getType(), ad, error);
            SparseArray<AdRequestListener> pending = pendingFor(request);

            pendingCallbacks.remove(request.getInfo());
            for (int i = 0; i < pending.size(); i++) {
                pending.valueAt(i).onAdError(request, ad, error);
            }
        }

        @Override
        public void onAdReady(BaseAdRequest request, BaseAd ad) {
            startCooldown(request);

            ad.setType(request.getType());
            AdLoader.onAdLoaded(request.getType(), ad);
            SparseArray<AdRequestListener> pending = pendingFor(request);

            pendingCallbacks.remove(request.getInfo());
            for (int i = 0; i < pending.size(); i++) {
                pending.valueAt(i).onAdReady(request, ad);
            }
        }

        @Override
        public void onRequestLoaded(BaseAdRequest request) {
            activeRequests.remove(request.getInfo());
            SparseArray<AdRequestListener> pending = pendingFor(request);

            pendingCallbacks.remove(request.getInfo());
            for (int i = 0; i < pending.size(); i++) {
                pending.valueAt(i).onRequestLoaded(request);
            }
        }

        // A zero delay leaves the entry free to be requested again at once.
        private void startCooldown(BaseAdRequest request) {
            activeRequests.remove(request.getInfo());

            long delay = request.getDelay();
            if (delay != 0) {
                cooldownUntil.put(request.getInfo(), delay + System.currentTimeMillis());
            }
        }

        // Always returns a set: an empty one is created and stored when none exists, so the
        // caller's loop simply runs zero times after removing it.
        SparseArray<AdRequestListener> pendingFor(BaseAdRequest request) {
            SparseArray<AdRequestListener> pending = pendingCallbacks.get(request.getInfo());
            if (pending == null) {
                pending = new SparseArray<AdRequestListener>();
                pendingCallbacks.put(request.getInfo(), pending);
            }

            return pending;
        }
    };

    void addPendingCallback(AdInfo info, int type, AdRequestListener listener) {
        SparseArray<AdRequestListener> pending = pendingCallbacks.get(info);
        if (pending == null) {
            pending = new SparseArray<AdRequestListener>();
            pendingCallbacks.put(info, pending);
        }
        pending.put(type, listener);
    }
}
