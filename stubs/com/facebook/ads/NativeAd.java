package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network's native ad: it "loads" as Loading says, with plain
 * texts ("Ad", the placement id) and images that are solid colours of a given size; registered
 * views report clicks to the listener.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Loading.load(this, placementId, listener, null);
    }

    public String getAdTitle() {
        return "Ad";
    }

    public String getAdSubtitle() {
        return placementId;
    }

    public String getAdBody() {
        return "Stand-in ad " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) imageView.setImageDrawable(new ColorDrawable(Loading.BLUE));
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // No impression is ever reported here: onLoggingImpression is never called, while Audience
        // Network calls it once a registered view has been shown on screen.
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void destroy() {
        listener = null;
    }

    /** Stand-in for a native ad image: only its size, there is nothing to download. */
    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
