package com.mobile.trsh.power.boost.adtfs.internal.cache;

import android.content.Context;
import android.util.SparseArray;

import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.DebugLog;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdListener2;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequest2;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.HashMap;

public class AdRequestDispatcher {

    private Context context;

    private HashMap<AdInfo, AdRequest2> activeRequests;
    private HashMap<AdInfo, Long> cooldownUntil;
    private HashMap<AdInfo, SparseArray<AdListener2>> pendingCallbacks;

    public AdRequestDispatcher(Context context) {
        this.activeRequests = new HashMap<AdInfo, AdRequest2>();
        this.cooldownUntil = new HashMap<AdInfo, Long>();
        this.pendingCallbacks = new HashMap<AdInfo, SparseArray<AdListener2>>();

        this.context = context;
    }

    public boolean isRequesting(AdInfo info) {
        return activeRequests.containsKey(info);
    }

    void startRequest(AdRequest2 request) {
        if (cooldownUntil.containsKey(request.getInfo())) {
            if (System.currentTimeMillis() < cooldownUntil.get(request.getInfo())) {
                DebugLog.logWarning(
                        StringDecryptor
                                .decode(""),
                        StringDecryptor.decode("")
                                +
                                AnalyticsReporter.codeToPage(request.getPriority()) + StringDecryptor.decode("")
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

    AdListener2 callback = new AdListener2() {
        @Override
        public void onAdError(AdRequest2 request, BaseAd ad, String error) {
            startCooldown(request);

            ad.setType(request.getPriority());
            AdLoader.reportAdError(request.getPriority(), ad, error);
            SparseArray<AdListener2> pending = pendingFor(request);

            pendingCallbacks.remove(request.getInfo());
            for (int i = 0; i < pending.size(); i++) {
                pending.valueAt(i).onAdError(request, ad, error);
            }
        }

        @Override
        public void onAdReady(AdRequest2 request, BaseAd ad) {
            startCooldown(request);

            ad.setType(request.getPriority());
            AdLoader.onAdLoaded(request.getPriority(), ad);
            SparseArray<AdListener2> pending = pendingFor(request);

            pendingCallbacks.remove(request.getInfo());
            for (int i = 0; i < pending.size(); i++) {
                pending.valueAt(i).onAdReady(request, ad);
            }
        }

        @Override
        public void onRequestLoaded(AdRequest2 request) {
            activeRequests.remove(request.getInfo());
            SparseArray<AdListener2> pending = pendingFor(request);

            pendingCallbacks.remove(request.getInfo());
            for (int i = 0; i < pending.size(); i++) {
                pending.valueAt(i).onRequestLoaded(request);
            }
        }

        private void startCooldown(AdRequest2 request) {
            activeRequests.remove(request.getInfo());

            long delay = request.getDelay();
            if (delay != 0) {
                cooldownUntil.put(request.getInfo(), delay + System.currentTimeMillis());
            }
        }

        SparseArray<AdListener2> pendingFor(AdRequest2 request) {
            SparseArray<AdListener2> pending = pendingCallbacks.get(request.getInfo());
            if (pending == null) {
                pending = new SparseArray<AdListener2>();
                pendingCallbacks.put(request.getInfo(), pending);
            }

            return pending;
        }
    };

    void addPendingCallback(AdInfo info, int type, AdListener2 listener) {
        SparseArray<AdListener2> pending = pendingCallbacks.get(info);
        if (pending == null) {
            pending = new SparseArray<AdListener2>();
            pendingCallbacks.put(info, pending);
        }
        pending.put(type, listener);
    }
}
