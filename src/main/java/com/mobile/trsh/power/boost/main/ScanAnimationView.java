/*
 * Custom FrameLayout that plays a scanning effect: a sweep image rocks back and forth while six
 * dot images pulse at random spots. Setup adds the six dots before the sweep image, so the sweep
 * is drawn above them. onAttachedToWindow starts the rotation. The rotation's start callback flips
 * pointsVisible, and only when it becomes true does it place and pulse the dots. onMeasure forces
 * the view to be square, sized by the sweep image.
 */
package com.mobile.trsh.power.boost.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobile.trsh.power.boost.R;

import java.util.Random;

public class ScanAnimationView extends FrameLayout {
    public ScanAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }
    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }
    private void setup(Context context) {
        initChildViews(context);
        initRotationAnimation(context);
    }
    private boolean animating = false;
    private RotateAnimation rotateAnimation;
    private void initRotationAnimation(Context context) {
        // Rotates about the view's centre from -210 to 210 degrees over 2000 ms and repeats
        // forever in the default restart mode. Each cycle therefore snaps back to -210 degrees and
        // eases in and out.
        rotateAnimation = new RotateAnimation(-210f, 210f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        int duration =  5 + new Random().nextInt(2);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Flips on each start of the rotation, which here means each attach, so the dots
                // are laid out on the first start and skipped on the next. Repeats call
                // onAnimationRepeat and leave the flag alone.
                pointsVisible = !pointsVisible;
                if (pointsVisible) {
                    animatePoint(pointView1);
                    animatePoint(pointView2);
                    animatePoint(pointView3);
                    animatePoint(pointView4);
                    animatePoint(pointView5);
                    animatePoint(pointView6);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    private boolean pointsVisible = false;
    private void animatePoint(final View pointView) {
        pointView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams pointLayoutParams =
                (FrameLayout.LayoutParams) pointView.getLayoutParams();
        Random rand = new Random();
        // Picks a random grid cell: left margin 80 + 40k dp for k from 0 to 5 (80 to 280), top
        // margin 50 + 45k dp for k from 0 to 2 (50, 95 or 140). Two dots can land on the same
        // cell. The cast holds because FrameLayout converted the plain params from createPoint
        // when the view was added.
        pointLayoutParams.leftMargin = dpToPx(80 + rand.nextInt(6) * 40);
        pointLayoutParams.topMargin = dpToPx(50 + rand.nextInt(3) * 45);
        pointView.setLayoutParams(pointLayoutParams);
        // Shrinks the dot to 40% about its centre while fading it to 20% alpha over 2000 ms, both
        // repeating forever. If the set ends, the listener clears it and hides the dot.
        AnimationSet pointAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.4f, 1f, 0.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pointAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
        pointAnimation.addAnimation(alphaAnimation);
        float duration = 2f;
        scaleAnimation.setDuration((int)(duration * 1000));
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration((int)(duration * 1000));
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        pointAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                pointView.clearAnimation();
                pointView.setVisibility(GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pointView.startAnimation(pointAnimation);
    }
    private ImageView pointView1;
    private ImageView pointView2;
    private ImageView pointView3;
    private ImageView pointView4;
    private ImageView pointView5;
    private ImageView pointView6;

    private ImageView sweepView;

    private ImageView createPoint(Context context, int imageResourceId) {
        Random rand = new Random();
        // Random square side of 30 to 59 dp, chosen once per dot when it is created.
        int width = rand.nextInt(30) + 30;
        ImageView image = new ImageView(context);
        image.setImageResource(imageResourceId);
        width = dpToPx(width);
        addView(image, new ViewGroup.LayoutParams(width, width));
        return image;
    }
    private void initChildViews(Context context) {
        pointView1 = createPoint(context, R.drawable.main_scan_point_1);
        pointView2 = createPoint(context, R.drawable.main_scan_point_2);
        pointView3 = createPoint(context, R.drawable.main_scan_point_1);
        pointView4 = createPoint(context, R.drawable.main_scan_point_2);
        pointView5 = createPoint(context, R.drawable.main_scan_point_1);
        pointView6 = createPoint(context, R.drawable.main_scan_point_2);

        sweepView = new ImageView(context);
        sweepView.setImageResource(R.drawable.scan_left);
        addView(sweepView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams baseLayoutParams = (FrameLayout.LayoutParams) sweepView.getLayoutParams();
        baseLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        sweepView.setLayoutParams(baseLayoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super has measured the children, then squares the view to the sweep image's
        // larger dimension. Example: a 300x240 px image gives a 300x300 view.
        int size = Math.max(sweepView.getMeasuredHeight(), sweepView.getMeasuredWidth());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the sweep on every attach; this start is what triggers the dot logic in
        // onAnimationStart.
        animating = true;
        sweepView.startAnimation(rotateAnimation);
    }

    private int dpToPx(int dp) {
        // Converts using the display density without rounding, because the cast truncates.
        // Example: 45 dp at density 2.625 is 118.125, stored as 118.
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
