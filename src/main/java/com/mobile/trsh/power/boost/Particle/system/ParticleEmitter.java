/*
 * Runs a small particle system in a full-screen overlay view added to the activity's content root.
 * emit and oneShot set the emit point and call start, which attaches the overlay and starts the
 * TimeAnimator. On every tick, step ages and moves the particles, adds new ones at the stream
 * rate, and then either redraws or tears down. Teardown ends the animator and detaches the overlay
 * once the stream is stopped and no particles are left. The particles list is shared by step and
 * the overlay's onDraw.
 */
package com.mobile.trsh.power.boost.Particle.system;

import android.animation.TimeAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.trsh.power.boost.Particle.modifier.ParticleAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Emits image particles over an activity's content: a stream from a point that may move along a path
 * (emit, updateEmitPoint, stopEmitting) or a burst from a view's centre (oneShot). Each particle flies at a
 * random speed (px/ms), angle, scale and spin (degrees/s), is shaped by the added ParticleAnimators and dies
 * after timeToLive ms. Drawn on a Canvas, stepped by a TimeAnimator.
 */
public class ParticleEmitter {

    private final ViewGroup root;
    private final Bitmap image;
    private final int maxParticles;
    private final long timeToLive;
    /**
     * Applied in insertion order at draw time: their scales multiply, while each one overwrites
     * the paint alpha, so the last one's alpha is the one drawn.
     */
    private final List<ParticleAnimator> modifiers = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint();
    private final TimeAnimator animator = new TimeAnimator();
    /**
     * Overlay that draws every live particle; it is only in the view tree between start and
     * teardown.
     */
    private final View field;
    private float minScale = 1f, maxScale = 1f, minSpeed, maxSpeed, minRotationSpeed, maxRotationSpeed;
    private int minAngle = 0, maxAngle = 360;
    private int emitX, emitY, perSecond;
    /**
     * Fractional particles owed to the stream, carried across ticks so that low rates still emit,
     * e.g. 10 per second with 16 ms ticks adds 0.16 per tick and spawns about one particle every
     * seventh tick.
     */
    private float pending;

    private static class Particle {
        float x, y, vx, vy, scale, rotation, rotationSpeed;
        long age;
    }

    public ParticleEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        // Particle coordinates are relative to this content root, which is why oneShot subtracts
        // its window position.
        this.root = (ViewGroup) activity.findViewById(android.R.id.content);
        this.image = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        this.field = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Particle p : particles) {
                    float scale = p.scale;
                    // Reset to opaque on every particle so that one drawn with no modifiers is not
                    // left at the previous particle's alpha.
                    paint.setAlpha(255);
                    for (ParticleAnimator modifier : modifiers) {
                        paint.setAlpha(modifier.alphaAt(p.age));
                        scale *= modifier.scaleAt(p.age);
                    }
                    canvas.save();
                    // Translate, then rotate, then scale, so the bitmap, drawn centred on the
                    // origin below, spins and grows around its own centre.
                    canvas.translate(p.x, p.y);
                    canvas.rotate(p.rotation);
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, paint);
                    canvas.restore();
                }
            }
        };
        animator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // deltaTime is the number of milliseconds since the previous frame; step uses it
                // for ageing, movement and the spawn rate.
                step(deltaTime);
            }
        });
    }

    public ParticleEmitter setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
        return this;
    }

    public ParticleEmitter setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    /**
     * Angles are in degrees as used by Math.cos and Math.sin: 0 points right, and 90 points down
     * because screen y grows downward.
     */
    public ParticleEmitter setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return setSpeedRange(minSpeed, maxSpeed);
    }

    public ParticleEmitter setRotationSpeedRange(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
        return this;
    }

    public ParticleEmitter addModifier(ParticleAnimator modifier) {
        modifiers.add(modifier);
        return this;
    }

    /**
     * Starts a continuous stream at particlesPerSecond; it runs until stopEmitting has been called
     * and every particle has died.
     */
    public void emit(int x, int y, int particlesPerSecond) {
        updateEmitPoint(x, y);
        perSecond = particlesPerSecond;
        start();
    }

    public void updateEmitPoint(int x, int y) {
        emitX = x;
        emitY = y;
    }

    public void stopEmitting() {
        // Leaves the live particles alone; they finish their timeToLive, and step then tears the
        // overlay down.
        perSecond = 0;
    }

    /**
     * Converts window coordinates into root-relative ones, e.g. a 40x40 view at window (100, 300)
     * with the root at (0, 80) gives an emit point of (120, 240).
     */
    public void oneShot(View emitter, int numParticles) {
        int[] at = new int[2], origin = new int[2];
        emitter.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        updateEmitPoint(at[0] - origin[0] + emitter.getWidth() / 2, at[1] - origin[1] + emitter.getHeight() / 2);
        // addParticle enforces maxParticles, so the burst can be smaller than numParticles.
        for (int i = 0; i < numParticles; i++) {
            addParticle();
        }
        start();
    }

    private void start() {
        // Both guards let repeated emit or oneShot calls neither add the overlay twice nor restart
        // a running animator.
        if (field.getParent() == null) {
            root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void addParticle() {
        // At the cap the particle is dropped, not queued, and step still counts it, so the stream
        // does not catch up later.
        if (particles.size() >= maxParticles) {
            return;
        }
        Particle p = new Particle();
        float speed = between(minSpeed, maxSpeed);
        // The speed in px/ms is split along a random angle into vx and vy, so every particle moves
        // in a straight line.
        double angle = Math.toRadians(between(minAngle, maxAngle));
        p.x = emitX;
        p.y = emitY;
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        p.scale = between(minScale, maxScale);
        p.rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
        particles.add(p);
    }

    private void step(long millis) {
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            // Ageing before the check removes a particle on the tick its age reaches timeToLive;
            // removing through the iterator avoids a ConcurrentModificationException.
            p.age += millis;
            if (p.age >= timeToLive) {
                it.remove();
                continue;
            }
            p.x += p.vx * millis;
            p.y += p.vy * millis;
            // rotationSpeed is in degrees per second and millis in ms, e.g. 90 degrees/s over a 16
            // ms tick adds 1.44 degrees.
            p.rotation += p.rotationSpeed * millis / 1000f;
        }
        // New particles are added after the movement loop, so they appear at the emit point and
        // first move on the next tick.
        for (pending += perSecond * millis / 1000f; pending >= 1; pending--) {
            addParticle();
        }
        // Once torn down, a later emit or oneShot reattaches the overlay and restarts the animator
        // through start.
        if (perSecond == 0 && particles.isEmpty()) {
            animator.end();
            root.removeView(field);
        } else {
            field.invalidate();
        }
    }
}
