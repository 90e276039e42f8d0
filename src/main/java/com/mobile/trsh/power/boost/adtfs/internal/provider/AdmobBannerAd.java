/*
 * Holds an AdMob AdView as its ad object. Its renderer inflates ad_layout and moves the AdView
 * into the layout's ad_container, and destroy releases the AdView.
 */
package com.mobile.trsh.power.boost.adtfs.internal.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;

public class AdmobBannerAd extends BaseAd {
    public AdmobBannerAd(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((AdView)adObject).destroy();
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            View layoutView;
            FrameLayout container;

            @Override
            public View inflate(ViewGroup root) {
                // Root is used only for layout params and the layout is not attached to it;
                // showInto adds the view that attachAd returns.
                layoutView = LayoutInflater.from(context).inflate(R.layout.ad_layout, root, false);
                container  = (FrameLayout) layoutView.findViewById(R.id.ad_container);
                return layoutView;
            }

            @Override
            public View attachAd(Object ad) {
                AdView adView = (AdView) ad;
                // A view can have only one parent, so if the AdView is still inside an earlier
                // container, that container, expected to be a FrameLayout, is emptied first.
                // container is set by inflate, which must run before this method.
                ViewParent viewParent = adView.getParent();
                if (viewParent != null) {
                    ((FrameLayout) viewParent). removeAllViews();
                }
                container.removeAllViews();
                container.addView(adView);
                // Records the display through AdLoader, passing the BaseAd this renderer was built
                // for.
                AdLoader.onAdShown(this.ad);
                return layoutView;
            }

        };
    }
}
