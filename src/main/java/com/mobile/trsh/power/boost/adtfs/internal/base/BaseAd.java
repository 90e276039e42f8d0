/*
 * Wraps one loaded ad network object together with its AdInfo, load and shown timestamps and a
 * display type. showInto and prepareAd both go through selectRenderer, which stores the type
 * before calling the subclass's createRenderer, so a subclass can branch on type there. Each then
 * calls inflate before attachAd, and renderers rely on that order to set up their container.
 * Subclasses override isExpired and destroy where the network needs it; the defaults never expire
 * and release nothing.
 */
package com.mobile.trsh.power.boost.adtfs.internal.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class BaseAd {
    /**
     * Orders ads by shown time ascending, so an ad still unshown (time 0) sorts ahead of any shown
     * at a positive time.
     */
    public static final Comparator<BaseAd> SHOWN_TIME_COMPARATOR = new Comparator<BaseAd>() {
        @Override
        public int compare(BaseAd lhs, BaseAd rhs) {
            return lhs.getShownTime() == rhs.getShownTime() ? 0 :
                    (lhs.getShownTime() > rhs.getShownTime() ? 1 : -1);
        }
    };

    public BaseAd(AdInfo adInfo) {
        this.info = adInfo;
    }

    protected long loadTime;
    protected long shownTime;
    protected Object adObject;

    protected int type;

    protected AdInfo info;

    public boolean isNotShown() {
        return shownTime == 0;
    }

    public AdInfo getInfo() {
        return info;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getShownTime() {
        return shownTime;
    }

    public void setShownTime(long shownTime) {
        this.shownTime = shownTime;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Adds the renderer's view to fill root. If root already held a child, it cross-fades from
     * that child to the new view over one second. A null view, as interstitial renderers return,
     * leaves root untouched, and root is returned either way.
     */
    public View showInto(int type, final ViewGroup root) {
        AdRenderer renderer = selectRenderer(root.getContext(), type);
        renderer.inflate(root);
        final View view = renderer.attachAd(adObject);
        if (view != null) {
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            int childCount = root.getChildCount();
            if (childCount > 1) {
                // Cross-fade from the previously shown view to the new one
                final View previous = root.getChildAt(childCount - 2);
                if (previous == view) return root;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        previous.setAlpha(1 - alpha);
                        view.setAlpha(alpha);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removing from index 0 until one child remains drops every older view,
                        // including ones left by earlier overlapping calls, and keeps only the
                        // newest.
                        while (root.getChildCount() > 1) {
                            root.removeViewAt(0);
                        }
                    }
                });
                valueAnimator.setDuration(1000);
                valueAnimator.start();
            }
        }

        return root;
    }

    /**
     * Builds the ad view without a parent, for callers that place it themselves; interstitial
     * renderers show the ad here and return null.
     */
    public Object prepareAd(int type, Context context) {
        AdRenderer renderer = selectRenderer(context, type);
        renderer.inflate(null);
        return renderer.attachAd(adObject);
    }

    public AdRenderer selectRenderer(Context context, int type) {
        setType(type);
        return createRenderer(context);
    }

    protected abstract AdRenderer createRenderer(Context context);

    public boolean isExpired() {
        return false;
    }
    public void destroy() {
    }
}
