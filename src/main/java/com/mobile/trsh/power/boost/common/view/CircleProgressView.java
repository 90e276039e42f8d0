/*
 * Draws a circular progress meter entirely on the canvas: a rotating translucent-white
 * sweep-gradient disc, a ring of tick marks, a white progress arc that starts at the top, and a
 * centred size string with a unit string after it. A linear ValueAnimator, started in the
 * constructor, repeats every 1.8 seconds without end. It updates animatedFraction and invalidates
 * until onDetachedFromWindow cancels it. onSizeChanged derives the centre and radius, then
 * rebuilds the tick path, arc bounds, gradient and text positions. The public setters change state
 * and redraw.
 */
package com.mobile.trsh.power.boost.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * CircleProgressView
 * サークルProgressView
 */
public class CircleProgressView extends View {

    private static final String TAG = CircleProgressView.class.getSimpleName();
    ProgressUpdateListener progressListener;
    int centerX = 0;
    int centerY = 0;
    int radius = 0;
    int strokeWidth = 30;
    int tickCount = 80;
    int thinStrokeWidth = 5;
    private Path path;
    private Paint ringPaint;
    private Paint progressPaint;
    private SweepGradient sweepGradient;
    float radiusRate = 0.9f;
    private Paint fillPaint;
    private boolean rotating = true;
    int count = 0;
    float sweepAngle;
    RectF arcRect;
    private Rect innerRect;
    float animatedFraction = 0;
    private Paint shaderPaint;
    private Matrix matrix;
    private Paint textPaint;
    private Paint unitPaint;
    ArrayList<Object> items = new ArrayList<>(8);
    /**
     * -500 keeps the size text hidden, via onDraw's x >= 0 test, until it has been positioned
     * against a real width.
     */
    private int cacheSizeX = -500;
    private int cacheSizeY = -500;
    private int unitTextX;
    private int unitTextY;
    String cacheSize = "";
    private String cacheUnit = "";
    private ValueAnimator animator;

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs, defStyleAttr);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    /**
     * All paints are created once here; attrs and defStyleAttr play no part in the styling.
     */
    private void initPaints(AttributeSet attrs, int defStyleAttr) {
        textPaint = new TextPaint();
        textPaint.setColor(0xffffffff);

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
        progressPaint.setColor(0xffffffff);
        progressPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(0xffffffff);
        fillPaint.setStyle(Paint.Style.FILL);

        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setAntiAlias(true);

        matrix = new Matrix();

        // One full turn of the gradient every 1800 ms: onDraw rotates it by fraction * 360.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void setRadiusRate(float radiusRate) {
        this.radiusRate = radiusRate;
        // Reruns the size pipeline with the current size, so the new rate resizes the ring, ticks
        // and text at once.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        // With a 300x300 view the centre is (150, 150) and the radius is 150 * 0.9 = 135.
        radius = (int) (Math.min(centerX, centerY) * radiusRate);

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
        animator.cancel();
    }

    /**
     * Each step adds two mirrored segments, above and below the centre, running from the radius
     * inward by strokeWidth. With radius 135 the inner end is scaled by (135 - 30) / 135, about
     * 0.78. 360 / 80 is integer division and gives 4 degrees, so i = 0..80 reaches 320 degrees.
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
        // Half-stroke inset (15 px) keeps the 30 px arc stroke inside the radius.
        arcRect.left = (centerX - radius + strokeWidth / 2);
        arcRect.right = (centerX + radius - strokeWidth / 2);
        arcRect.top = (centerY - radius + strokeWidth / 2);
        arcRect.bottom = (centerY + radius - strokeWidth / 2);
    }

    private void updateInnerRect() {
        innerRect = new Rect();
        innerRect.left = (centerX - radius + strokeWidth * 2);
        innerRect.right = (centerX + radius - strokeWidth * 2);
        innerRect.top = (centerY - radius + strokeWidth * 2);
        innerRect.bottom = (centerY + radius - strokeWidth * 2);
    }

    private void updateGradient() {
        // Runs from fully transparent white to white with alpha 0x8f, so the rotating disc shows a
        // soft highlight.
        sweepGradient = new SweepGradient(centerX, centerY, 0x00ffffff, 0x8fffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepGradient != null && rotating) {
            matrix.setRotate(animatedFraction * 360, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);

            shaderPaint.setShader(sweepGradient);

            // Disc radius is the radius less two stroke widths: 135 - 60 = 75 px.
            canvas.drawCircle(centerX, centerY, radius - strokeWidth * 2, shaderPaint);
        }
        canvas.drawPath(path, ringPaint);
        // Starts at 12 o'clock and sweeps clockwise by sweepAngle.
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);

        if (cacheSizeX >= 0 && cacheSize != null) {
            canvas.drawText(cacheSize, cacheSizeX, cacheSizeY, textPaint);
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
            // A quarter of the radius in integer arithmetic: 135 gives 33 px. The size falls back
            // to 70 px before layout.
            unitPaint.setTextSize(radius * 1 / 4);
        } else {
            unitPaint.setTextSize(70);
        }

        // Starts just right of the centred size string; textPaint must already hold its size,
        // which updateCacheSizeText sets before this runs.
        unitTextX = (int) (getWidth() / 2 + textPaint.measureText(cacheSize) / 2);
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
            // Half the radius: 135 gives 67 px. The size falls back to 150 px before layout.
            textPaint.setTextSize(radius * 2 / 4);
        } else {
            textPaint.setTextSize(150);
        }
        cacheSizeX = (int) (getWidth() / 2 - textPaint.measureText(cacheSize) / 2);
        // Offsetting by the mean of descent and ascent centres the glyphs on the middle line;
        // descent 12 and ascent -48 put the baseline 18 px below it.
        cacheSizeY = (int) (getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
        invalidate();
    }

    public void setProgress(int newProgress) {
        // Percent becomes degrees, so 40 gives 144; the value is not clamped to 0..100.
        this.sweepAngle = newProgress / 100f * 360;

        invalidate();
    }

    public void setOnProgressUpdateListener(ProgressUpdateListener progressUpdateListener) {
        this.progressListener = progressUpdateListener;
    }

    public interface ProgressUpdateListener {

    }
}
