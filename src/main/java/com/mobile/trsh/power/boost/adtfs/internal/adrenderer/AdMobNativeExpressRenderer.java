/*
 * Shows an AdMob native express ad view inside an inflated ad_layout: inflate builds the wrapper
 * and finds its ad_container frame, then attachAd moves the ad view into that frame and reports
 * the impression through AdLoader. inflate must run before attachAd, since attachAd uses the
 * container that inflate stores.
 */
package com.mobile.trsh.power.boost.adtfs.internal.adrenderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;

public class AdMobNativeExpressRenderer extends AdRenderer {

    View adView;
    FrameLayout adContainer;

    public AdMobNativeExpressRenderer(BaseAd ad,Context context){
        super(ad,context);
    }

    @Override
    public View inflate(ViewGroup parent) {
        this.adView =  LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) this.adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View attachAd(Object ad) {
        NativeExpressAdView googleNativeExpressAd = (NativeExpressAdView) ad;
        // An ad view can have only one parent, so if it still sits in another container, that
        // container is emptied first; the parent is cast to FrameLayout.
        ViewParent viewParent = googleNativeExpressAd.getParent();
        if (viewParent != null) {
            ((FrameLayout) viewParent).removeAllViews();
        }
        adContainer.removeAllViews();
        adContainer.addView(googleNativeExpressAd);
        // this.ad is the inherited BaseAd, not the parameter ad, which shadows it.
        AdLoader.onAdShown(this.ad);
        return adView;
    }
    
}
