/*
 * Draws a circular boost meter: a rotating sweep-gradient disc, a dial bitmap centred in the view,
 * a progress arc that starts at the top, and a centred size string with a unit string after it. A
 * linear ValueAnimator is started in the constructor and repeats forever every 3 seconds. On each
 * frame it stores animatedFraction, steps a small particle list and invalidates, so onDraw runs
 * every frame until onDetachedFromWindow cancels it. onSizeChanged derives the centre and radius,
 * then rebuilds all geometry and text positions from them. setCacheSize, setCacheUnit and
 * setProgress change state and redraw.
 */
package com.mobile.trsh.power.boost.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mobile.trsh.power.boost.R;

import java.util.ArrayList;

public class BoostProgressView extends View {

    private static final String TAG = BoostProgressView.class.getSimpleName();
    ProgressUpdateListener progressListener;
    private int centerX = 0;
    private int centerY = 0;
    private int radius = 0;
    private int strokeWidth = 25;
    private int tickCount = 80;
    private int thinStrokeWidth = 5;
    private Path path;
    private Paint ringPaint;
    private Paint progressPaint;
    private SweepGradient sweepGradient;
    private float radiusRate = 0.68f;
    private Paint fillPaint;
    private boolean rotating = true;
    int count = 0;
    float sweepAngle;
    RectF arcRect;
    private Rect innerRect;
    float animatedFraction = 0;
    private Paint shaderPaint;
    private Matrix matrix;
    private Paint unitPaint;
    private long lastSpawnTime;
    ArrayList<Particle> particles = new ArrayList<>(8);
    /**
     * The -500 start values fail onDraw's cacheSizeX >= 0 test, so no size text is drawn until
     * updateCacheSizeText has positioned it; text set before layout gets a negative x from the
     * zero width and is also skipped.
     */
    private int cacheSizeX = -500;
    private int cacheSizeY = -500;
    private int unitTextX;
    private int unitTextY;
    /**
     * 20 dp converted to pixels with the display density; it insets both ends of the progress
     * arc's diagonal linear gradient.
     */
    private float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    String cacheSize = "";
    private String cacheUnit = "";
    /**
     * ARGB pair from an opaque colour to a mostly transparent one, spread along the gradient
     * diagonal used for the progress arc.
     */
    private int[] gradientColors = new int[]{0xff4ee9ce, 0x5548d3d8};
    private Paint cacheSizePaint;
    private Paint bitmapPaint;
    private Bitmap dialBitmap;
    private ValueAnimator animator;

    public BoostProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs, defStyleAttr);
    }

    public BoostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    /**
     * Builds every paint, the dial bitmap and the frame animator once per instance; onDraw later
     * only swaps shaders on these objects and never recreates them.
     */
    private void initPaints(AttributeSet attrs, int defStyleAttr) {


            //通过构造方法创建一个画笔
            bitmapPaint = new Paint();
            //抗锯齿
            bitmapPaint.setAntiAlias(true);


        // Decoded once and drawn at its native pixel size, so the dial does not scale with radius
        // or radiusRate.
        dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial);

        cacheSizePaint = new TextPaint();
        cacheSizePaint.setColor(0xffffffff);

        unitPaint = new TextPaint();
        unitPaint.setColor(0xffffffff);

        path = new Path();

        ringPaint = new Paint();
        ringPaint.setStrokeWidth(thinStrokeWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xffffffff);
        ringPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        // Round caps give the progress arc rounded ends at both the 12 o'clock start and the
        // moving tip.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(0xffffffff);
        fillPaint.setStyle(Paint.Style.FILL);

        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setAntiAlias(true);

        matrix = new Matrix();

        // Goes from 0 to 1 every 3000 ms and restarts without end; onDraw rotates the gradient by
        // fraction * 360, so the disc turns one full circle every 3 seconds.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();

                updateParticles();
                invalidate();

            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void setRadiusRate(float radiusRate) {
        this.radiusRate = radiusRate;
        // Reruns the size pipeline with the current size so a new rate takes effect at once; with
        // a 400x300 view and rate 0.68 the radius becomes min(200, 150) * 0.68 = 102.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        // The radius is based on the smaller half-dimension, so the circle fits both ways; for
        // 400x300 the centre is (200, 150) and the radius is 102.
        radius = (int) (Math.min(centerX, centerY) * radiusRate);

        // Centre and radius must be assigned before these builders, because each one reads them.
        updateTicks();
        updateArcRect();
        updateInnerRect();

        updateGradient();
        updateCacheSizeText();
        updateUnitText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator so it no longer invalidates a detached view; nothing here
        // starts it again if the view is attached later.
        animator.cancel();
    }

    /**
     * Builds tick segments that run from the radius inward by strokeWidth: each end point is
     * scaled by ratio = (radius - strokeWidth) / radius. Each i adds a segment above and a
     * mirrored one below the centre. 360 / tickCount is integer division, so 360 / 80 gives 4
     * degrees and i = 0..80 covers 0 to 320 degrees.
     */
    private void updateTicks() {
        path = new Path();
        float ratio = (float) (radius - strokeWidth) / radius;
        float degree = 360 / tickCount;
        for (int i = 0; i <= tickCount; i++) {
            float x0 = (float) Math.cos(i * degree * Math.PI / 180) * radius;
            float y0 = (float) Math.sin(i * degree * Math.PI / 180) * radius;
            float x1 = x0 * ratio;
            float y1 = y0 * ratio;
            path.moveTo(centerX - x0, centerY - y0);
            path.lineTo(centerX - x1, centerY - y1);

            path.moveTo(centerX - x0, y0 + centerY);
            path.lineTo(centerX - x1, centerY + y1);

        }
        path.close();
    }

    private void updateArcRect() {
        arcRect = new RectF();
        // Inset by half the stroke so the stroked arc stays inside radius; 25 / 2 is integer
        // division and gives 12 px.
        arcRect.left = (centerX - radius + strokeWidth / 2);
        arcRect.right = (centerX + radius - strokeWidth / 2);
        arcRect.top = (centerY - radius + strokeWidth / 2);
        arcRect.bottom = (centerY + radius - strokeWidth / 2);
    }

    private void updateInnerRect() {
        innerRect = new Rect();
        // Inset by two stroke widths, which is 50 px with the default strokeWidth of 25.
        innerRect.left = (centerX - radius + strokeWidth * 2);
        innerRect.right = (centerX + radius - strokeWidth * 2);
        innerRect.top = (centerY - radius + strokeWidth * 2);
        innerRect.bottom = (centerY + radius - strokeWidth * 2);
    }

    private void updateGradient() {
        // Same RGB at both ends: the first literal has no alpha byte and so is fully transparent,
        // while the second is opaque, giving a fade around the circle.
        sweepGradient = new SweepGradient(centerX, centerY, 0x1FD5FF, 0xFF1FD5FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rotation matrix is rebuilt from animatedFraction on every frame and pivots on the
        // centre; the disc is inset by two stroke widths so it sits inside the arc.
        if (sweepGradient != null && rotating) {
            matrix.setRotate(animatedFraction * 360, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);

            shaderPaint.setShader(sweepGradient);

            canvas.drawCircle(centerX, centerY, radius - strokeWidth * 2, shaderPaint);
        }
        canvas.drawBitmap(dialBitmap, centerX - dialBitmap.getWidth() / 2, centerY - dialBitmap.getHeight() / 2, bitmapPaint);

        // A new gradient is built on every frame, running from (padding, padding) to the opposite
        // corner less padding, so the arc colour follows the view's measured size.
        LinearGradient shader = new LinearGradient(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding, gradientColors, null, Shader.TileMode.REPEAT);
        progressPaint.setShader(shader);
        // -90 degrees is 12 o'clock, and a positive sweepAngle draws clockwise from there.
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);

        if (cacheSizeX >= 0 && cacheSize != null) {
            canvas.drawText(cacheSize, cacheSizeX, cacheSizeY, cacheSizePaint);
        }
        if (unitTextX >= 0 && cacheUnit != null) {
            canvas.drawText(cacheUnit, unitTextX, unitTextY, unitPaint);
        }
    }


    public void setCacheUnit(String cacheUnit) {
        this.cacheUnit = cacheUnit;
        updateUnitText();
    }

    private void updateUnitText() {

        if (radius > 0) {
            // Unit text is a quarter of the radius, using integer arithmetic: radius 102 gives 25
            // px. Before a radius exists the size falls back to 70 px.
            unitPaint.setTextSize(radius * 1 / 4);
        } else {
            unitPaint.setTextSize(70);
        }

        // Places the unit just right of the centred size string, at half the width plus half the
        // string's width. That width comes from cacheSizePaint, so updateCacheSizeText must set
        // the text size first, as both callers do.
        unitTextX = (int) (getWidth() / 2 + cacheSizePaint.measureText(cacheSize) / 2);
        // The baseline is offset from the vertical centre by descent plus half of ascent; ascent
        // is negative in Paint metrics.
        unitTextY = (int) (getHeight() / 2 + (unitPaint.descent() + unitPaint.ascent() / 2));
        invalidate();
    }

    public void setCacheSize(String cacheSize) {

        this.cacheSize = cacheSize;

        updateCacheSizeText();
        updateUnitText();
    }

    public String getText() {
        return cacheSize + cacheUnit;
    }

    private void updateCacheSizeText() {

        if (radius > 0) {
            // Size text is half the radius: radius 102 gives 51 px. Before layout the size falls
            // back to 150 px.
            cacheSizePaint.setTextSize(radius * 2 / 4);
        } else {
            cacheSizePaint.setTextSize(150);
        }
        cacheSizeX = (int) (getWidth() / 2 - cacheSizePaint.measureText(cacheSize) / 2);
        // Centres the glyphs vertically: with ascent -40 and descent 10, (10 - 40) / 2 = -15, so
        // the baseline sits 15 px below the middle.
        cacheSizeY = (int) (getHeight() / 2 - (cacheSizePaint.descent() + cacheSizePaint.ascent()) / 2);
        invalidate();
    }

    public void setProgress(int newProgress) {
        // Maps percent to degrees: 25 gives 90. Values are not clamped, so 150 gives a 540-degree
        // sweep, which drawArc renders as a full circle.
        this.sweepAngle = newProgress / 100f * 360;

        invalidate();
    }

    /**
     * A point that slides from its start toward the view centre while fade drops from 1. Its alpha
     * is lifetime scaled by fade.
     */
    private class Particle {
        float startX;
        float startY;
        float x;
        float y;
        float lifetime;
        float alpha;
        float fade;
        int radius;
        int color;

        Particle(float initX, float initY, float lifetime) {
            x = initX;
            startX = initX;
            y = initY;
            startY = initY;
            this.lifetime = lifetime;
            fade = 1f;

            color = 0xffffff;

        }

        /**
         * Called once per animation frame. fade drops by 0.02, so about 50 frames bring the point
         * onto the centre. The distance test uses the position from the previous call, so the call
         * after it arrives returns false, and updateParticles removes it.
         */
        boolean update() {
            if (fade > 0) {
                fade -= 0.02f;
            }
            if (Math.abs(x - centerX) < 0.6f && Math.abs(y - centerY) < 0.6f) return false;

            x = centerX + (startX - centerX) * (fade);
            y = centerY + (startY - centerY) * (fade);

            alpha = lifetime * fade;
            return true;
        }
    }

    /**
     * Creates a particle on one of the view's edges, chosen from the current time.
     */
    private Particle createParticle() {
        // Lifetime is 100 plus the clock modulo 50, giving 100 to 149. The constructor's 0,0 start
        // is then overwritten by the edge branch below, and update recomputes x and y from it.
        Particle particle = new Particle(0, 0, 100 + System.currentTimeMillis() % 50);
        // Clock modulo 4 picks the edge: 0 top, 1 right, 2 bottom, 3 left. The position along the
        // edge is the clock modulo (size + 1), so it lies between 0 and the size inclusive.
        if (System.currentTimeMillis() % 4 == 0) {
            particle.startY = 0;
            particle.startX = System.currentTimeMillis() % (getWidth() + 1);
        } else if (System.currentTimeMillis() % 4 == 1) {
            particle.startX = getWidth();
            particle.startY = System.currentTimeMillis() % (getHeight() + 1);
        } else if (System.currentTimeMillis() % 4 == 2) {
            particle.startY = getHeight();
            particle.startX = System.currentTimeMillis() % (getWidth() + 1);
        } else if (System.currentTimeMillis() % 4 == 3) {
            particle.startX = 0;
            particle.startY = System.currentTimeMillis() % (getHeight() + 1);
        }
        particle.radius = (int) System.currentTimeMillis() % 79 + 80 << 16777239;

        return particle;
    }

    private void updateParticles() {

        // Seeds a first particle 100 px in from the bottom-right corner whenever the list is
        // empty, and restarts the spawn timer from it.
        if (particles.size() <= 0) {
            Particle particle = new Particle(getWidth() - 100, getHeight() - 100, 100);
            particles.add(particle);
            lastSpawnTime = System.currentTimeMillis();
        }
        // At most 20 live particles, with at most one new edge particle every 300 ms of wall-clock
        // time.
        if (particles.size() < 20) {
            if (System.currentTimeMillis() - lastSpawnTime > 300) {
                //Generate particle on an edge of the view
                Particle particle = createParticle();
                particles.add(particle);
                lastSpawnTime = System.currentTimeMillis();
            }
        }

        // Removes finished particles in place; i-- steps back so the element shifted into slot i
        // is not skipped. Particle keeps Object identity equality, so remove(p) drops exactly this
        // instance.
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            if (!p.update()) {
                particles.remove(p);
                i--;
            }
        }
    }


    public void setOnProgressUpdateListener(ProgressUpdateListener progressUpdateListener) {
        this.progressListener = progressUpdateListener;
    }

    public interface ProgressUpdateListener {

    }
}
