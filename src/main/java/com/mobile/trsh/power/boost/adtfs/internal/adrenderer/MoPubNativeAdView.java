package com.mobile.trsh.power.boost.adtfs.internal.adrenderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.config.CodeWhitelist;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.mopub.MoPubStaticAdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.mopub.ViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;

/**
 * Renders a loaded MoPub native ad into a wrapper layout and reports its clicks and display to
 * AdLoader. inflate must run before attachAd, because attachAd places the ad view into the
 * container that inflate looks up. attachAd takes the NativeAd and hooks its click callback. When
 * the ad uses MoPubStaticAdRenderer, it hands over the binder from getStyle. It then builds,
 * prepares and renders the ad view, swaps it into the container and reports the ad as shown.
 * getStyle builds one binder per instance and caches it.
 */
public class MoPubNativeAdView extends AdRenderer {

    /**
     * Root view created by inflate; attachAd returns this same view, not the ad view it inserts.
     */
    private View adLayout;

    /**
     * Stays null until inflate runs, so attachAd before inflate fails on this field.
     */
    private FrameLayout adContainer;

    /**
     * Set on the first getStyle call and reused from then on.
     */
    private ViewBinder cachedStyle;

    public MoPubNativeAdView(BaseAd ad, Context context) {
        super(ad, context);
    }

    @Override
    public View inflate(ViewGroup defaultParent) {
        // attachToRoot is false: defaultParent only supplies layout params, and the caller adds
        // the returned view itself.
        adLayout = LayoutInflater.from(context).inflate(R.layout.ad_layout, defaultParent, false);
        adContainer = (FrameLayout) adLayout.findViewById(R.id.ad_container);
        return adLayout;
    }

    @Override
    public View attachAd(Object object) {
        // The object must be a MoPub NativeAd, or this cast throws ClassCastException.
        NativeAd nativeAd = (NativeAd) object;
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            // Impressions are not forwarded here; attachAd reports the ad as shown itself once the
            // view is attached.
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                AdLoader.onAdClicked(ad);
            }
        });

        MoPubAdRenderer renderer = nativeAd.getMoPubAdRenderer();
        // Only the static renderer takes a binder here; any other renderer keeps its own layout.
        if (renderer instanceof MoPubStaticAdRenderer) {
            ((MoPubStaticAdRenderer) renderer).setViewBinder(getStyle());
        }
        View view = nativeAd.createAdView(context, adContainer);
        // The view is created, then prepared, then rendered; rendering fills the same view that
        // prepare was given.
        nativeAd.prepare(view);
        nativeAd.renderAdView(view);
        // Clearing first keeps a repeated attachAd call from stacking a second ad view in the
        // container.
        adContainer.removeAllViews();
        adContainer.addView(view);
        AdLoader.onAdShown(ad);
        return adLayout;
    }


    /**
     * Picks the whitelisted layout when CodeWhitelist accepts the ad type, else the default
     * layout; both bind the same view ids. Once cached, the binder is returned even if the ad type
     * would now pick the other layout.
     */
    public ViewBinder getStyle() {
        if (cachedStyle != null) {
            return cachedStyle;
        } else if (CodeWhitelist.isSupportedCode(ad.getType())) {
            cachedStyle = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                    .setTitleId(R.id.tv_ad_title)
                    .setTextId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setPrivacyIconId(R.id.iv_ad_privacy)
                    .setCallToActionId(R.id.btn_ad_download).build();
            return cachedStyle;
        } else {
            cachedStyle = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                    .setTitleId(R.id.tv_ad_title)
                    .setTextId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setPrivacyIconId(R.id.iv_ad_privacy)
                    .setCallToActionId(R.id.btn_ad_download).build();
            return cachedStyle;
        }
    }

}
