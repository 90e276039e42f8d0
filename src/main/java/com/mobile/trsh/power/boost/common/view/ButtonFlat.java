/*
 * A flat variant of ButtonRectangle. Its onDraw skips the parent's bitmap path and paints the
 * ripple circle straight onto the view. When the circle reaches the view's width, it resets the
 * ripple and then delivers the click if the button is enabled and clickAfterRipple is set.
 * initDefaults replaces the parent defaults with a transparent background, a larger minimum width
 * and a faster ripple.
 */
package com.mobile.trsh.power.boost.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;

/**
 * ButtonFlat
 * 色の上で拡大円を描く
 */
public class ButtonFlat extends ButtonRectangle {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rippleX of -1 marks "no ripple running"; the branch below sets it back to -1 when the
        // ripple completes.
        if (rippleX != -1.0f) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if (rippleColor == null) {
                paint.setColor(Color.parseColor(StringDecryptor.decode("")));
            } else {
                paint.setColor(rippleColor);
            }
            canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);


            if (rippleRadius > getHeight() / rippleSize) {
                rippleRadius += rippleSpeed;
            }
            // The ripple ends once its radius spans the width: drawing stops and the radius
            // returns to its starting size of height / rippleSize. The click is dispatched only
            // here, after the ripple animation finishes.
            if (rippleRadius >= getWidth()) {
                rippleX = -1;
                rippleRadius = -1;
                rippleRadius = getHeight() / rippleSize;
                if (isEnabled() && clickAfterRipple) if (onClickListener != null) {
                    onClickListener.onClick(this);
                }

            }
        }

        // Invalidates on every draw, with or without a ripple, so the view redraws continuously.
        invalidate();
    }

    @Override
    protected void initDefaults() {
        // super.initDefaults is not called, so anything set only in CCButton's or
        // ButtonRectangle's versions, such as backgroundColor, is not assigned here.
        textView = new TextView(getContext());
        minHeight = 36;
        minWidth = 88;
        rippleSpeed = 6.0f;
        defaultTextColor = Color.parseColor(StringDecryptor.decode(""));
        backgroundResId = R.drawable.background_transparent;
        rippleColor = Color.parseColor(StringDecryptor.decode(""));
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        // An explicit ripple colour survives background changes; otherwise every background change
        // resets the ripple to the default colour.
        if (!customRippleColor) {
            rippleColor = Color.parseColor(StringDecryptor.decode(""));
        }
    }
}
