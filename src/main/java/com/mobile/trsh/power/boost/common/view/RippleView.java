/*
 * A touch places the ripple centre and sets its radius to height / rippleSize. Lifting the finger
 * inside the view bumps the radius by one. From then on, each drawRipple call draws the circle and
 * grows the radius by rippleSpeed until it reaches the width. At that point the ripple resets and,
 * if clickAfterRipple is set, the stored listener runs. Subclasses set their colours and options
 * in initDefaults. Coordinates of -1 mean there is no ripple.
 */
package com.mobile.trsh.power.boost.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view that draws a growing circle (ripple) from where it is touched and runs its click
 * listener when the ripple has filled it.
 */
public abstract class RippleView extends CustomView {

    // set in init(): CustomView's constructor calls it before field initialisers would run
    protected float rippleX;
    protected float rippleY;
    protected float rippleRadius;
    protected float rippleSpeed;
    protected int rippleSize;
    protected Integer rippleColor;
    protected boolean clickAfterRipple;
    protected boolean customRippleColor;
    protected OnClickListener onClickListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        rippleX = -1;
        rippleY = -1;
        rippleRadius = -1;
        rippleSpeed = 12f;
        rippleSize = 3;
        clickAfterRipple = true;
        // This runs after the defaults above, so a subclass can change values such as
        // clickAfterRipple, rippleSpeed or rippleColor.
        initDefaults();
    }

    protected abstract void initDefaults();

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here instead of being passed to super, so only the ripple code
        // below ever calls it.
        onClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view is redrawn on every event, even while it is disabled.
        invalidate();
        // A disabled view still consumes the touch, but no ripple starts.
        if (!isEnabled()) {
            return true;
        }
        boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This is int division: a height of 48 with rippleSize 3 gives a radius of 16.
                // That resting radius does not grow in drawRipple. Moving outside the view clears
                // the centre.
                rippleRadius = getHeight() / rippleSize;
                rippleX = inside ? event.getX() : -1;
                rippleY = inside ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (inside) {
                    // One step past the resting radius is what starts the growth in drawRipple.
                    rippleRadius++;
                    // With clickAfterRipple off, the click runs at once on release instead of
                    // waiting for the ripple to finish.
                    if (!clickAfterRipple && onClickListener != null) {
                        onClickListener.onClick(this);
                    }
                } else {
                    rippleX = -1;
                    rippleY = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                rippleX = -1;
                rippleY = -1;
                break;
        }
        return true;
    }

    /** Draws the ripple's current circle on the bitmap and grows it; a full ripple ends with the click. */
    public Bitmap drawRipple(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Uses rippleColor when it is set, otherwise darkenColor applied to the alpha of
        // backgroundColor.
        paint.setColor(rippleColor != null ? rippleColor : darkenColor(Color.alpha(backgroundColor)));
        new Canvas(bitmap).drawCircle(rippleX, rippleY, rippleRadius, paint);
        // Only a radius above the resting size grows, so the circle stays still while the finger
        // is down.
        if (rippleRadius > getHeight() / rippleSize) {
            rippleRadius += rippleSpeed;
        }
        // Example: width 300 with a resting radius of 16. Release makes it 17, and 24 draws at
        // speed 12 reach 305, which ends the ripple. The reset happens after this frame's circle
        // has been drawn.
        if (rippleRadius >= getWidth()) {
            rippleX = -1;
            rippleY = -1;
            rippleRadius = getHeight() / rippleSize;
            if (clickAfterRipple && onClickListener != null) {
                onClickListener.onClick(this);
            }
        }
        return bitmap;
    }
}
