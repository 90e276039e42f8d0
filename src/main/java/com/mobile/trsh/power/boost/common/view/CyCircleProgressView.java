/*
 * Draws a circular gauge: a 300-degree base arc starting at 120 degrees, tick marks around the
 * same span, a large center label and a smaller bottom label, and a thick progress arc whose sweep
 * is the progress field in degrees. onSizeChanged derives radius and center from the view size and
 * padding, and every draw method reads them. Progress comes from setProgress, which maps 0..100 to
 * 0..300 degrees, or from the animator that setOnAnimationEnd starts. The animator sweeps 0 to 300
 * over 5 seconds and then notifies the listener.
 */
package com.mobile.trsh.power.boost.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;

public class CyCircleProgressView extends View {

    private int padding;
    private String centerDesc;
    private String bottomDesc;
    private Paint paint;
    private TextPaint textPaint;

    private int radius;

    /**
     * Sweep angle of the progress arc in degrees, 0 to 300, where 300 fills the whole base arc.
     */
    private float progress;
    private ValueAnimator animator;
    private AnimationEndListener animationEndListener;
    private int centerX;
    private int centerY;

    public CyCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        padding = 0;
        centerDesc = StringDecryptor.decode("");
        bottomDesc = StringDecryptor.decode("");
        progress = 0f;

        initAnimator();

    }

    private void initAnimator() {
        // Animates the sweep in degrees, not a percentage; the update listener converts it back.
        animator = ValueAnimator.ofFloat(0, 300);
        animator.setDuration(5000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                // Converts degrees to a whole percentage, e.g. a sweep of 150 gives (150/300)*100
                // = 50, then appends a decoded suffix.
                setCenterDesc((int) ((progress / 300f) * 100) + StringDecryptor.decode(""));
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the listener stored by setOnAnimationEnd, which always sets it before
                // starting the animator.
                animationEndListener.onAnimationEnd();
            }
        });
    }

    public void setProgress(int progress) {
        setCenterDesc(progress + StringDecryptor.decode(""));
        // Scales a 0..100 value to degrees: 40 becomes 120, a third of the arc. Values outside
        // 0..100 are not clamped.
        this.progress = 3 * progress;
        invalidate();

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side minus padding: a 400x300 view with padding 10 gets radius 140,
        // centered at (200, 150).
        radius = Math.min(w, h) / 2 - padding;
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawOuterArc(canvas);
        drawTicks(canvas);
        drawTexts(canvas);
        // The progress arc is drawn last so it paints over the ticks it overlaps.
        drawProgressArc(canvas);

    }


    private void drawOuterArc(Canvas canvas) {
        //外圈底色
        paint.setStrokeWidth(5);
        // Inset to 4/5 of the radius minus 10 pixels, so the base arc sits inside the tick ring.
        canvas.drawArc(new RectF(
                        centerX - 4 * radius / 5 + 10,
                        centerY - 4 * radius / 5 + 10,
                        centerX + 4 * radius / 5 - 10,
                        centerY + 4 * radius / 5 - 10),
                120,
                300, false, paint);
    }

    private void drawTicks(Canvas canvas) {
        paint.setStrokeWidth(15);
        //小刻度
        for (int i = 120; i <= 420; i += 4) {
            // Angles run from 120 to 420 in 4-degree steps, 76 ticks over the same 300 degrees as
            // the arcs, each spanning 5/6 to 9/10 of the radius.
            Point s = pointOnCircle(centerX, centerY, i, 5 * radius / 6);
            Point e = pointOnCircle(centerX, centerY, i, 9 * radius / 10);
            canvas.drawLine(s.x, s.y, e.x, e.y, paint);
        }
    }

    private void drawTexts(Canvas canvas) {
        // measureText reads this field, so it only works once drawTexts has created it.
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(300);

        canvas.drawText(centerDesc, centerX - measureText(centerDesc) / 2, centerY + radius / 6, textPaint);
        textPaint.setTextSize(100);
        // 90 degrees points straight down in canvas coordinates, so the label baseline sits
        // radius/6 above the bottom of the circle.
        Point bottomPoint = pointOnCircle(centerX, centerY, 90, radius);
        canvas.drawText(bottomDesc, centerX - measureText(bottomDesc) / 2, bottomPoint.y - radius / 6, textPaint);

    }

    private void drawProgressArc(Canvas canvas) {
        // Stroke width equals the tick ring's thickness, and the rectangle is inset by half of it
        // so the arc covers 5/6 to 9/10 of the radius; with radius 120, w = 108 - 100 = 8.
        int w = 9 * radius / 10 - 5 * radius / 6;
        paint.setStrokeWidth(w);
        canvas.drawArc(new RectF(
                        centerX - 9 * radius / 10 + w / 2,
                        centerY - 9 * radius / 10 + w / 2,
                        centerX + 9 * radius / 10 - w / 2,
                        centerY + 9 * radius / 10 - w / 2),
                120,
                progress, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    private int measureSize(int measureSpec) {
        // Default size when the spec does not fix it
        int size = 200;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED keeps the 200-pixel default.
        if (specMode == MeasureSpec.EXACTLY) {
            // The size is fixed
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // The size may not exceed the spec size
            size = Math.min(size, specSize);
        }
        return size;
    }


    private Point pointOnCircle(double cenx, double ceny, int degree, int radius) {
        // Degrees count from the positive x axis and grow clockwise on screen because canvas y
        // points down.
        int x = (int) (radius * Math.cos(degree * Math.PI / 180) + cenx);
        int y = (int) (radius * Math.sin(degree * Math.PI / 180) + ceny);
        return new Point(x, y);
    }

    private float measureText(String text) {
        return textPaint.measureText(text);
    }


    public void setPadding(int padding) {
        this.padding = padding;
        // Recomputes radius and center with the current size, since changing padding triggers no
        // size change.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public void setCenterDesc(String centerDesc) {
        this.centerDesc = centerDesc;
        invalidate();
    }

    public void setBottomDesc(String bottomDesc) {
        this.bottomDesc = bottomDesc;
        invalidate();
    }

    public void setOnAnimationEnd(AnimationEndListener listener) {
        this.animationEndListener = listener;
        // Setting the listener also starts the animation, so each call restarts the sweep from 0.
        animator.start();
    }

    public int getRadius() {
        return radius;
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
