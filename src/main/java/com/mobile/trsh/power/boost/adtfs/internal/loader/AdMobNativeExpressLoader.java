package com.mobile.trsh.power.boost.adtfs.internal.loader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.AdmobNativeExpressAd;
import com.mobile.trsh.power.boost.adtfs.internal.loader2.DisplayUtil;

/**
 * Loads an AdMob native express ad whose size is worked out from the screen width. The width is
 * the screen width in dp minus 20, clamped to 280..1200. The height is that width times 159/320,
 * minus 20, clamped to 250..1200. The request uses that size. Callbacks follow the other AdMob
 * loaders: loaded stores the view and notifies the listener, failures pass the code as text, and
 * clicks and closes go to AdLoader.
 */
public class AdMobNativeExpressLoader extends BaseAdRequest {

    public AdMobNativeExpressLoader(AdInfo info) {
        super(info);
    }

    @Override
    public void doLoad(final Context context, final AdRequestListener listener) {

        final NativeExpressAdView adView = new NativeExpressAdView(context);
        String id = info.getUnitId();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        // AdSize takes dp, so the pixel width is converted before the margin and clamps are
        // applied.
        width = DisplayUtil.pxToDp(context, (float) width);
        // A 20 dp margin is taken off; a 290 dp screen gives 270, which the next check raises to
        // 280.
        width-=20;
        if (width<280){
            width = 280;
        }else if (width>1200){
            width = 1200;
        }

        // Integer math truncates: a 360 dp screen gives width 340, then 340 * 159 / 320 = 168,
        // minus 20 is 148, and the clamp raises that to 250. A 1080 dp screen gives 1060, then
        // 526, then 506.
        int height = width * 159 / 320;
        height-=20;
        if (height<250){
            height = 250;
        }else if (height>1200){
            height = 1200;
        }
        // Width and height here are the clamped dp values computed above.
        AdSize size = new AdSize(width,height);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdUnitId(id);
        adView.setAdSize(size);
        final AdmobNativeExpressAd ad = new AdmobNativeExpressAd(info);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ad.setAdObject(adView);
                listener.onAdReady(AdMobNativeExpressLoader.this, ad);
            }

            @Override
            public void onAdOpened() {
                // Opening is not reported to AdLoader for this format.
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLoader.onAdClicked(ad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onAdError(AdMobNativeExpressLoader.this, ad, errorCode + "");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLoader.onAdDismissed(ad);
            }

        });
        adView.loadAd(adRequest);
    }
}
