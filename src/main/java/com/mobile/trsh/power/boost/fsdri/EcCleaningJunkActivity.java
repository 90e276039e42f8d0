/*
 * Shows a junk-cleaning screen that reads a size and unit from the launching intent, counts the
 * size down to zero while three ring images pulse and a stars image animates, and fills an ad
 * banner slot. onCreate sets repeatCount before startRingAnimations and animateCount run, because
 * both take their repeat count and duration from it. When a ring's scale-X animation ends, the
 * finish screen opens with the original size text and this activity finishes.
 */
package com.mobile.trsh.power.boost.fsdri;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.StringDecoder;

public class EcCleaningJunkActivity extends BaseActivity {
    private Context context;
    private String sizeUnit;
    private int junkSize;
    private TextView sizeView;
    /**
     * Number of extra 2000 ms ring passes: 3 gives four passes, 8 s in total, and onCreate lowers
     * it to 0 so the rings play once.
     */
    private int repeatCount = 3;

    private ImageView outerRing1;
    private ImageView outerRing2;
    private ImageView innerRing1;
    private ImageView innerRing2;
    private FrameLayout adBannerLayout;
    /**
     * Reassigned on each animateRing call, so it holds the set built last; onDestroy cancels that
     * one.
     */
    private AnimatorSet starsAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_junk);
        // Runs after setContentView because loadAdBanner looks up the banner frame in this layout.
        loadAdBanner();
        context = this;
        junkSize = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sizeUnit = getIntent().getStringExtra(StringDecoder.decode(""));
        sizeView = (TextView) findViewById(R.id.junk_cleaning_size);
        sizeView.setText(junkSize + sizeUnit);
        // Small amounts skip the repeated ring animation
        if ((junkSize < 50 && sizeUnit.equalsIgnoreCase(StringDecoder.decode("")))
                || sizeUnit.equalsIgnoreCase(StringDecoder.decode(""))) {
            // With 0, each ring plays a single 2000 ms pass and animateCount gets a duration of 0,
            // so the counter shows 0 almost at once.
            repeatCount = 0;
        }
        startRingAnimations();
        animateCount();
    }

    /**
     * Ad slot 29 is used by loadAdBanner, showAd and releaseAd alike, so a change of slot must be
     * made in all three.
     */
    protected void loadAdBanner(){
        AdCacheService.loadAd(29);
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
    }

    protected void showAd() {
        AdCacheService.showAd(29,adBannerLayout);
    }

    protected void releaseAd(){
        AdCacheService.releaseAd(29);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after onCreate has found adBannerLayout.
        showAd();
    }

    @Override
    protected void onDestroy() {
        releaseAd();
        if (starsAnimator != null) {
            starsAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only three of the four rings are animated, the outer ones up to 1.3x and the inner one up to
     * 1.5x; innerRing2 is looked up so the end listener can clear it.
     */
    private void startRingAnimations() {
        outerRing1 = (ImageView) findViewById(R.id.junk_cleaning_outer1);
        outerRing2 = (ImageView) findViewById(R.id.junk_cleaning_outer2);
        innerRing1 = (ImageView) findViewById(R.id.junk_cleaning_inner1);
        innerRing2 = (ImageView) findViewById(R.id.junk_cleaning_inner2);

        animateRing(outerRing1, 1.3f);
        animateRing(outerRing2, 1.3f);
        animateRing(innerRing1, 1.5f);
    }

    /**
     * Runs scale-X, scale-Y and alpha animators on the view in step, each linear over 2000 ms and
     * repeating repeatCount times; with repeatCount 3 the view grows from 1.0 to scale and fades
     * to half alpha four times over 8 s.
     */
    private void animateRing(View view, float scale) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, scale);
        scaleX.setDuration(2000);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(repeatCount);
        scaleX.setInterpolator(new LinearInterpolator());
        // Cancel and repeat only call through to the adapter; onAnimationEnd, which also fires
        // after a cancel, leads to openFinishScreen.
        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outerRing1.clearAnimation();
                outerRing2.clearAnimation();
                innerRing1.clearAnimation();
                innerRing2.clearAnimation();
                openFinishScreen();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        scaleX.start();

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, scale);
        scaleY.setDuration(2000);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(repeatCount);
        scaleY.setInterpolator(new LinearInterpolator());
        scaleY.start();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.5f);
        alpha.setDuration(2000);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(repeatCount);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.start();

        starsAnimator = new AnimatorSet();
        // Each stars animator targets a property named by StringDecoder and repeats without end;
        // the set's 1200 ms duration and linear interpolator apply to all three, so the values
        // restart every 1200 ms.
        ObjectAnimator starsScaleX = ObjectAnimator.ofFloat(findViewById(R.id.stars),
                StringDecoder.decode(""), new float[]{2.5f, 0.2f});
        starsScaleX.setRepeatCount(ValueAnimator.INFINITE);
        starsScaleX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator starsScaleY = ObjectAnimator.ofFloat(findViewById(R.id.stars),
                StringDecoder.decode(""), new float[]{2.5f, 0.2f});
        starsScaleY.setRepeatCount(ValueAnimator.INFINITE);
        starsScaleY.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator starsAlpha = ObjectAnimator.ofFloat(findViewById(R.id.stars),
                StringDecoder.decode(""), new float[]{0, 1.0f});
        starsAlpha.setRepeatCount(ValueAnimator.INFINITE);
        starsAlpha.setRepeatMode(ValueAnimator.RESTART);
        starsAnimator.setInterpolator(new LinearInterpolator());
        starsAnimator.setDuration(1200);
        starsAnimator.playTogether(starsScaleX, starsScaleY, starsAlpha);
        starsAnimator.start();
        // The image is made visible only after its animation has started.
        findViewById(R.id.stars).setVisibility(View.VISIBLE);
    }

    private void animateCount() {
        // Counts from junkSize to 0 over repeatCount x 2000 ms, 6 s by default, 2 s before the
        // rings' 8 s end; each frame shows the bare number without the unit.
        ValueAnimator animator = ValueAnimator.ofInt(junkSize, 0);
        animator.setDuration(repeatCount * 2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                sizeView.setText("" + value);
            }
        });
        animator.start();
    }

    private void openFinishScreen() {
        if (isFinishing()) {
            return; // each ring ends its own animation: the finish screen opens once
        }
        // The extras carry the size text with its unit, the simple name of EcJCActivity and a
        // false flag, under keys from StringDecoder.
        Intent intent = new Intent(this, EcJCFinishActivity.class);
        intent.putExtra(StringDecoder.decode(""), junkSize + sizeUnit);
        intent.putExtra(StringDecoder.decode(""), EcJCActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), false);
        startActivity(intent);
        // Finishing makes isFinishing true, which stops the later ring callbacks from reopening
        // the finish screen.
        finish();
    }
}
