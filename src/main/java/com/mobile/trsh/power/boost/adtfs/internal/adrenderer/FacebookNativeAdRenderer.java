/*
 * Renders a Facebook native ad into a card layout. inflate picks one of two layouts depending on
 * whether the ad's type passes CodeWhitelist.isSupportedCode, then caches the child views.
 * attachAd binds a NativeAd to those views once, sizes the media from the cover image, places the
 * AdChoices icon, registers clickable areas by the ShortcutSettings click level and reports the
 * impression through AdLoader. The same whitelist check also decides where the AdChoices icon is
 * attached, matching the layout chosen at inflate time.
 */
package com.mobile.trsh.power.boost.adtfs.internal.adrenderer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.external.config.CodeWhitelist;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader2.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdRenderer extends AdRenderer {
    View adView;
    FrameLayout adChoicesContainer;
    FrameLayout adContainer;
    TextView bodyView;
    Button ctaButton;
    ImageView iconView;
    MediaView mediaView;
    TextView titleView;
    AdChoicesView adChoicesView;

    public FacebookNativeAdRenderer(BaseAd ad, Context context){
        super(ad, context);
    }

    @Override
    public View inflate(ViewGroup parent) {
        // A null parent keeps the constructor's context. With an Activity parent, the application
        // context of that Activity is used, not the Activity itself.
        if (parent != null) {
            Context pContext = parent.getContext();
            if (pContext != null && (pContext instanceof Activity)) {
                context = pContext.getApplicationContext();
            }
        }
        // attachToRoot is false, so adView comes back unattached and the caller adds it to the
        // parent.
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        FrameLayout adContainerLayout = (FrameLayout) adView.findViewById(R.id.ad_container);
        if (CodeWhitelist.isSupportedCode(ad.getType())) {
            // attachToRoot true returns adContainerLayout itself, so adContainer is the
            // ad_container frame holding the inflated layout; whitelisted types get the no-image
            // variant.
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_no_image, adContainerLayout, true);
        } else {
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads, adContainerLayout, true);
        }
        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) adContainer.findViewById(R.id.nativeAdBody);
        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
        adChoicesContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);
        return adView;
    }

    @Override
    public View attachAd(Object ad) {
        NativeAd nativeAd = (NativeAd) ad;
        // A tagged CTA button means the views are already bound; later calls return the same view
        // without rebinding or reporting another impression.
        if (ctaButton.getTag() != null) {
            return adView;
        }

        // Setting the Text
        ctaButton.setTag(ad);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        // An empty or null body hides its view so that it takes no space.
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            bodyView.setVisibility(android.view.View.GONE);
        } else {
            bodyView.setVisibility(android.view.View.VISIBLE);
        }
        // Downloading and setting the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        // Size the media view from the cover image's aspect ratio, capped at a third of the screen height.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int bannerAdHeight = adCoverImage.getHeight();
        int bannerAdWidth = adCoverImage.getWidth();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Width is the display width less 16 dp; height follows the cover's aspect ratio but never
        // exceeds a third of the display height. Take a 1080 by 1920 display, 48 px for 16 dp and
        // a 1200 by 628 cover: 1032 / 1200 * 628 = 540, under the cap of 640, so the media is 1032
        // by 540. A square cover would give 1032, capped to 640.
        int adWidth = outMetrics.widthPixels - DisplayUtil.dpToPx(context, 16);
        // A zero cover width with a non-zero height makes the ratio infinite, and the cast then
        // yields the largest int, so the cap is used.
        int adHeight = Math.min((int) ((double) adWidth / bannerAdWidth * bannerAdHeight), outMetrics.heightPixels / 3);

        mediaView.setLayoutParams(new FrameLayout.LayoutParams(adWidth, adHeight));
        mediaView.setNativeAd(nativeAd);
        // The icon is created once per renderer, 24 dp square and anchored right. Whitelisted
        // types add it straight to the container; other types add it to the layout_fb_image frame.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 24), DisplayUtil.dpToPx(context, 24));
            layoutParams.gravity = Gravity.RIGHT | Gravity.END;
            if (CodeWhitelist.isSupportedCode(this.ad.getType())) {
                adContainer.addView(this.adChoicesView, layoutParams);
            } else {
                adChoicesContainer.addView(this.adChoicesView, layoutParams);
            }
        }
        // Click level 1, or any unmatched value, makes the whole container clickable; 2 makes only
        // the CTA button and media view clickable; 3 makes only the CTA button clickable.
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
        // this.ad is the inherited BaseAd; the parameter ad shadows it.
        AdLoader.onAdShown(this.ad);
        return adView;
    }
}
