/*
 * Plays a short star-particle animation and then opens the navigation screen. A first emitter
 * starts near the lower right, and a 1.3-second timer ticking every 40 ms moves its point upward
 * along a cosine path until it passes the top, then stops it. When the timer ends, a second
 * emitter bursts once in the container, and 700 ms later navigation opens and this activity
 * finishes. On destroy the timer, the pending callback and the emitter are stopped, and ad 13 is
 * shown with a callback that releases it when it expires.
 */
package com.mobile.trsh.power.boost.browser.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.mobile.trsh.power.boost.Particle.modifier.ParticleAnimator;
import com.mobile.trsh.power.boost.Particle.system.ParticleEmitter;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.browser.navigation.EcBrowserNavigationActivity;
import com.mobile.trsh.power.boost.common.BaseActivity;

public class EcClearAnimationActivity extends BaseActivity {

    private ParticleEmitter particleView;
    private ParticleEmitter endParticleView;
    private FrameLayout container;
    private CountDownTimer countDownTimer;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_animation);
        container = (FrameLayout) findViewById(R.id.clean_container);
        particleView = new ParticleEmitter(this, 150, R.mipmap.star, 700)
                .setScaleRange(0.3f, 0.5f)
                .setSpeedRange(0.01f, 0.7f)
                .addModifier(new ParticleAnimator(50, 200, 50, 0, 300, 200, 700, new DecelerateInterpolator()))
                .setSpeedAndAngleRange(0.07f, 0.08f, 0, 180)
                .setRotationSpeedRange(90f, 180f);
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int height = getResources().getDisplayMetrics().heightPixels;
        // Starts emitting 100 px in from the bottom-right corner of the display.
        particleView.emit(width - 100, height - 100, 150);
        countDownTimer = new CountDownTimer(1300L, 40L) {
            // Starts at the screen bottom and drops by height/20 per tick, so it reaches 0 after
            // 20 ticks (about 800 ms), well inside the 1300 ms timer; the remaining ticks only
            // stop emitting.
            int emitY = height;

            @Override
            public void onTick(long millisUntilFinished) {
                // 发射点沿余弦曲线自下而上移动
                if (emitY > 0) {
                    // x = width·(0.8·cos(3πy/h)+1)/2 swings between 10% and 90% of the width. At y
                    // = h, cos(3π) = −1 gives 0.1·width; at y = h/2, cos(1.5π) = 0 gives
                    // 0.5·width.
                    particleView.updateEmitPoint((int) (width * (0.8 * Math.cos(emitY * 3 * Math.PI / height) + 1.0) / 2.0), emitY);
                    // Integer division: on a 1920 px tall screen each step is 96 px.
                    emitY = emitY - height / 20;
                } else {
                    particleView.stopEmitting();
                }
            }

            @Override
            public void onFinish() {
                particleView.stopEmitting();
                endParticleView = new ParticleEmitter(EcClearAnimationActivity.this, 150, R.mipmap.star, 700);
                endParticleView.setScaleRange(0.3f, 0.5f);
                endParticleView.setSpeedRange(0.01f, 0.7f);
                endParticleView.setRotationSpeedRange(90f, 180f);
                endParticleView.addModifier(new ParticleAnimator(50, 200, 50, 0, 300, 200, 700, new DecelerateInterpolator()));
                endParticleView.oneShot(container, 150);
                // The 700 ms delay lets the final burst play before the screen changes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNavigation();
                    }
                }, 700);
            }
        };
        countDownTimer.start();
    }

    private void openNavigation() {
        startActivity(new Intent(this, EcBrowserNavigationActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer and drops the delayed navigation, so neither fires after destruction,
        // for example if the user leaves mid-animation.
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        particleView.stopEmitting();

        // Shows ad 13, which the web screen asked to load on each page start; onExpire releases it
        // from the cache.
        AdCacheService.showAdWithCallback(13, this, new AdLoader.Expirable() {
            @Override
            public void onExpire() {
                AdCacheService.releaseAd(13);
            }
        });
    }
}
