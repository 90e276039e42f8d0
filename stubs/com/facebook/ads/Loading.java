package com.facebook.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in helper (not an Audience Network class): how the stand-in ads "load". Nothing is
 * fetched; on the main looper the listener hears onAdLoaded, or onError(no fill) when the
 * placement id is empty.
 */
final class Loading {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Loading() {
    }

    static void load(final Ad ad, final String placementId, final AdListener listener, final Runnable onLoaded) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty placement id loads here, whereas Audience Network can answer no
                // fill for any placement.
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE));
                    return;
                }
                if (onLoaded != null) onLoaded.run();
                if (listener != null) listener.onAdLoaded(ad);
            }
        });
    }

    static TextView placeholder(android.content.Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    static final int BLUE = Color.rgb(0x3B, 0x59, 0x98);
}
