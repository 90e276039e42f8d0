/*
 * A RelativeLayout that, when constructed, reads the default display's width and height from the
 * WindowManager, builds a table of four interpolators plus a Random source, and then records its
 * own measured size on every measure pass. Screen size is read only in the constructor, so these
 * fields keep their first values. The measured size is refreshed after each layout measure.
 */
package com.mobile.trsh.power.boost.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

public class BezierFlowerView extends RelativeLayout {

    /**
     * Raw display size in pixels, read once in the constructor and not refreshed later in this
     * class.
     */
    private int screenWidth;
    private int screenHeight;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * Fixed order by index: 0 linear, 1 accelerate, 2 decelerate, 3 accelerate-decelerate; filled
     * by initInterpolators from the four fields below.
     */
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private WindowManager windowManager;
    private Random random;

    public BezierFlowerView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs,0);
    }

    public BezierFlowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Must run in the constructor so the interpolator table and Random exist before any later
        // call uses them.
        initInterpolators();
    }

    private void initInterpolators() {
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;

        random = new Random();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read only after super.onMeasure, because getMeasuredWidth and getMeasuredHeight hold
        // this pass's result only once the superclass has set it.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

}
