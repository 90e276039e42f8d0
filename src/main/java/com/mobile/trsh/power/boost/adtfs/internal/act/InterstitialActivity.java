/*
 * Shows a NativeAdRenderer's layout as a full-screen page. Because a renderer cannot travel in an
 * Intent, it is passed through a static slot: setCurrentHolder must be called before start.
 * onCreate takes the renderer and empties the slot. onDestroy tells AdLoader the ad was dismissed.
 */
package com.mobile.trsh.power.boost.adtfs.internal.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.trsh.power.boost.adtfs.internal.base.NativeAdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;

/**
 * Full-screen page of a native ad shown as an interstitial: the renderer hands itself over with
 * setCurrentHolder and starts the page, which shows the renderer's layout; closing the page
 * closes the ad.
 */
public class InterstitialActivity extends Activity {

    /**
     * Hand-off slot holding at most one pending renderer; a second setCurrentHolder before the
     * page is created replaces the first.
     */
    private static NativeAdRenderer currentHolder;
    private NativeAdRenderer holder;

    public static void setCurrentHolder(NativeAdRenderer renderer) {
        currentHolder = renderer;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        // Starting an activity from a service or the application context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = currentHolder;
        // Emptied at once so that a recreated or second page does not reuse it; such a page finds
        // no holder and finishes.
        currentHolder = null;
        View layout = holder == null ? null : holder.getLayout();
        if (layout == null) {
            finish();
            return;
        }
        // A view can have only one parent, so it is detached first; setContentView would otherwise
        // throw IllegalStateException.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs when onCreate finished early because the holder's layout was null, so the
        // ad is still reported as dismissed.
        if (holder != null) {
            AdLoader.onAdDismissed(holder.ad);
        }
    }
}
