/*
 * Base of an ad request built around an AdInfo. loadIfAllowed is the entry point: it calls the
 * subclass's doLoad only when shouldLoad agrees, which it always does unless a subclass overrides
 * it.
 */
package com.mobile.trsh.power.boost.adtfs.internal.base;

import android.content.Context;

import com.mobile.trsh.power.boost.common.util.FormatUtils;

public abstract class BaseAdRequest {
    public BaseAdRequest(AdInfo adInfo) {
        this.info = adInfo;
    }

    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    protected AdInfo info;

    public AdInfo getInfo() {
        return info;
    }

    public boolean isPlacementIdSet() {
        // Dereferences info, so a request built with a null AdInfo throws here; an empty unit id
        // means no placement is configured.
        return !FormatUtils.isEmpty(info.getUnitId());
    }

    public long getDelay() {
        return 0;
    }

    public void loadIfAllowed(Context context, AdRequestListener listener) {
        if (shouldLoad()) {
            doLoad(context, listener);
        }
    }

    public boolean shouldLoad() {
        return true;
    }

    public abstract void doLoad(Context context, AdRequestListener listener);
}
