/*
 * MoPub renderer for static native ads, driven by a ViewBinder. createAdView inflates the binder's
 * layout. renderAdView casts to StaticNativeAd, finds or builds the cached AdViewHolder for that
 * view, fills text, images and extras, then makes the root visible. setViewBinder must be called
 * before either method, since both read the binder; supports guards the cast by accepting only
 * StaticNativeAd.
 */
package com.mobile.trsh.power.boost.adtfs.internal.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubStaticAdRenderer implements MoPubAdRenderer {
    /**
     * Keyed weakly by ad view, so a holder lives only while its view is reachable, and each view
     * is scanned once.
     */
    private WeakHashMap<View, AdViewHolder> holderCache = new WeakHashMap();
    private ViewBinder viewBinder;

    public MoPubStaticAdRenderer() {
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(this.viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
        this.renderAd(view, (StaticNativeAd) ad);
    }

    public void renderAd(View view, StaticNativeAd staticNativeAd) {
        AdViewHolder adViewHolder = this.holderCache.get(view);
        if (adViewHolder == null) {
            // A holder built from a mistyped layout is EMPTY_HOLDER and is cached the same way, so
            // later renders of that view reuse it too.
            adViewHolder = AdViewHolder.fromView(view, this.viewBinder);
            this.holderCache.put(view, adViewHolder);
        }

        this.fillViews(adViewHolder, staticNativeAd);
        // Extras are applied against the holder's root view, using the binder's map from key to
        // view id together with the ad's own extras.
        NativeRendererHelper.updateExtras(adViewHolder.rootView, this.viewBinder.extras, staticNativeAd.getExtras());
        this.setRootVisibility(adViewHolder, View.VISIBLE);
    }

    private void setRootVisibility(AdViewHolder adViewHolder, int rootVisibility) {
        // EMPTY_HOLDER has no root view, so in that case visibility is left alone.
        if (adViewHolder.rootView != null) {
            adViewHolder.rootView.setVisibility(rootVisibility);
        }

    }

    private void fillViews(AdViewHolder adViewHolder, StaticNativeAd staticNativeAd) {
        NativeRendererHelper.addTextView(adViewHolder.titleView, staticNativeAd.getTitle());
        NativeRendererHelper.addTextView(adViewHolder.textView, staticNativeAd.getText());
        NativeRendererHelper.addTextView(adViewHolder.callToActionView, staticNativeAd.getCallToAction());
        NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(), adViewHolder.mainImageView);
        NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), adViewHolder.iconView);
        NativeRendererHelper.addPrivacyInformationIcon(adViewHolder.privacyIconView, staticNativeAd.getPrivacyInformationIconImageUrl(), staticNativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // A null ad throws instead of returning false.
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
