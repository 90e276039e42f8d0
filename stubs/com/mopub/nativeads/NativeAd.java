package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for MoPub's loaded native ad: its renderer makes and fills the view; a prepared view
 * reports clicks to the event listener.
 */
public class NativeAd {
    private final MoPubAdRenderer renderer;
    private final BaseNativeAd data;
    private MoPubNativeEventListener eventListener;

    NativeAd(Context context, MoPubAdRenderer renderer, BaseNativeAd data) {
        this.renderer = renderer;
        this.data = data;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, data);
    }

    public void prepare(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.onClick(v);
            }
        });
        // The impression is reported at once here, while MoPub reports it only after the view has
        // been visible on screen.
        if (eventListener != null) eventListener.onImpression(view);
    }

    public void destroy() {
        eventListener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
