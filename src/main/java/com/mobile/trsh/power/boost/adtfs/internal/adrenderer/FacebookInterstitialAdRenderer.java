/*
 * Renders a Facebook native ad as a full-screen interstitial. inflate registers this renderer with
 * InterstitialActivity, starts that activity, then builds the full-screen layout and caches its
 * child views. attachAd binds one NativeAd to those views, sizes the media, adds the AdChoices
 * icon and registers clickable areas by the click level from ShortcutSettings. The impression is
 * reported from getLayout, not from attachAd, so it is counted only when getLayout is called.
 * inflate must come before attachAd, because attachAd reads the views it caches.
 */
package com.mobile.trsh.power.boost.adtfs.internal.adrenderer;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.act.InterstitialActivity;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.base.NativeAdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.loader2.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FacebookInterstitialAdRenderer extends NativeAdRenderer {
    View adView;
    FrameLayout adContainer;
    private TextView subTitleView;
    TextView titleView;

    Button ctaButton;

    ImageView iconView;

    MediaView mediaView;

    AdChoicesView adChoicesView;
    FrameLayout adChoicesContainer;

    public FacebookInterstitialAdRenderer(BaseAd ad, Context context){
        super(ad, context);
    }

    @Override
    public View inflate(ViewGroup parent) {
        // When the parent belongs to an Activity, its context replaces the constructor's, so the
        // views and the started activity use that Activity; otherwise the stored context stays.
        if (parent != null && parent.getContext() != null) {
            Context parentContext = parent.getContext();
            if((parentContext instanceof Activity)){
                context=parent.getContext();
            }
        }
        InterstitialActivity.setCurrentHolder(this);
        InterstitialActivity.start(context);
        adView =  LayoutInflater.from(context).inflate(R.layout.layout_match_interstitial, parent, false);
        // MATCH_PARENT in both directions makes the interstitial fill its parent; LinearLayout
        // params are set on the root.
        adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        FrameLayout adContainerLayout= (FrameLayout) adView.findViewById(R.id.ad_container);
        // With a root given and attachToRoot true, LayoutInflater returns the root. adContainer is
        // therefore the ad_container frame itself, with the Facebook layout added as its child,
        // and the lookups below search that frame.
        adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_intersitial_ads, adContainerLayout, true);
        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        subTitleView= (TextView) adContainer.findViewById(R.id.nativeAdSubTitle);
        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
        this.adChoicesContainer = (FrameLayout) this.adContainer.findViewById(R.id.layout_fb_image);
        return adView;
    }

    @Override
    public View attachAd(Object ad) {
        NativeAd nativeAd = (NativeAd) ad;
        // A tag on the CTA button marks views that are already bound. A second call, even with a
        // different ad, returns the existing view unchanged, so each inflated layout shows at most
        // one ad.
        if (ctaButton.getTag() != null) {
            return adView;
        }
        ctaButton.setTag(ad);
        ctaButton.setText(nativeAd.getAdCallToAction());

        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());
        subTitleView.setText(nativeAd.getAdSubtitle());
        // Downloading and setting the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The media view gets the full display width and a third of its height; a 1080 by 1920
        // display gives 1080 by 640 pixels.
        int adWidth = outMetrics.widthPixels;
        int adHeight = outMetrics.heightPixels;

        mediaView.setLayoutParams(new FrameLayout.LayoutParams(adWidth, adHeight/3));
        mediaView.setNativeAd(nativeAd);
        // The AdChoices icon is created once per renderer, 24 dp square, at the bottom start
        // corner of the container.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 24), DisplayUtil.dpToPx(context, 24));
            layoutParams.gravity = Gravity.BOTTOM|Gravity.START;
            adContainer.addView(this.adChoicesView, layoutParams);
        }
        // The click level picks the clickable area: 1, or any value not matched below, registers
        // the whole container; 2 registers only the CTA button and media view; 3 registers only
        // the CTA button.
        int clickometerLevel = ShortcutSettings.getClickLevel(context, this.ad.getType());
        List<View> clickableViews = new ArrayList<>();
        if (clickometerLevel == 1) {
            nativeAd.registerViewForInteraction(adContainer);
        } else if (clickometerLevel == 2) {
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        } else if (clickometerLevel == 3) {
            clickableViews.add(ctaButton);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        } else {
            nativeAd.registerViewForInteraction(adContainer);
        }
        return adView;
    }
    @Override
    public View getLayout() {
                // The impression is reported each time the layout is fetched, so repeated calls
                // report repeatedly.
                AdLoader.onAdShown(ad);
        return adView;
    }
}
