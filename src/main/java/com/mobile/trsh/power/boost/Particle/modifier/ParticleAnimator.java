/*
 * Maps a particle's age in milliseconds to an integer alpha and a scale factor, which
 * ParticleEmitter reads for every particle on every draw. Both methods depend only on the age and
 * the final fields, so one instance can be shared by any number of particles.
 */
package com.mobile.trsh.power.boost.Particle.modifier;

import android.view.animation.Interpolator;

/**
 * Shapes a particle over its life: its alpha rises from startAlpha to peakAlpha in the first fadeInMillis,
 * holds, then falls to endAlpha from fadeOutStartMillis to endMillis; its scale grows to endScalePercent
 * by endMillis. The interpolator paces the fall and the growth.
 */
public class ParticleAnimator {

    private final int startAlpha, peakAlpha, endAlpha, endScalePercent;
    private final long fadeInMillis, fadeOutStartMillis, endMillis;
    private final Interpolator interpolator;

    public ParticleAnimator(int startAlpha, int peakAlpha, long fadeInMillis, int endAlpha, long fadeOutStartMillis,
                            int endScalePercent, long endMillis, Interpolator interpolator) {
        this.startAlpha = startAlpha;
        this.peakAlpha = peakAlpha;
        this.fadeInMillis = fadeInMillis;
        this.endAlpha = endAlpha;
        this.fadeOutStartMillis = fadeOutStartMillis;
        this.endScalePercent = endScalePercent;
        this.endMillis = endMillis;
        this.interpolator = interpolator;
    }

    /**
     * Linear rise that truncates toward zero, e.g. startAlpha 0, peakAlpha 255, fadeInMillis 200
     * at age 100 gives 0 + 255 * 100 / 200 = 127.
     */
    public int alphaAt(long millis) {
        if (millis < fadeInMillis) {
            return (int) (startAlpha + (peakAlpha - startAlpha) * millis / fadeInMillis);
        }
        if (millis < fadeOutStartMillis) {
            return peakAlpha;
        }
        // paced clamps its fraction at 1, so any age at or past endMillis keeps returning
        // endAlpha.
        return (int) (peakAlpha + (endAlpha - peakAlpha) * paced(millis - fadeOutStartMillis, endMillis - fadeOutStartMillis));
    }

    public float scaleAt(long millis) {
        // Runs from 1 at age 0 to endScalePercent / 100 at endMillis, e.g. 150 percent with a
        // linear interpolator at half life gives 1 + 0.5 * 0.5 = 1.25.
        return 1f + (endScalePercent / 100f - 1f) * paced(millis, endMillis);
    }

    /**
     * Fraction of the span already elapsed, capped at 1 so ages past the span hold the final
     * value, then reshaped by the interpolator.
     */
    private float paced(long millis, long span) {
        return interpolator.getInterpolation(Math.min(1f, (float) millis / span));
    }
}
