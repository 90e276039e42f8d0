/*
 * An abstract base for the labelled buttons, built on RippleView. Its constructor hands the XML
 * attributes to readAttributes, which subclasses extend to build their label. buildBitmap
 * allocates a blank ARGB bitmap 6 dp narrower and 7 dp shorter than the view and passes it to
 * drawRipple. Subclasses must expose their label through getTextView.
 */
package com.mobile.trsh.power.boost.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.DimensionUtils;

/**
 * CCButton
 * カスタムボタンのベース
 */
public abstract class CCButton extends RippleView {


    public CCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after RippleView's constructor but before any subclass field initialisers or
        // constructor bodies, so overrides see only state set by methods such as initDefaults.
        readAttributes(attrs);
    }

    public abstract TextView getTextView();

    public Bitmap buildBitmap() {
        // Bitmap.createBitmap throws IllegalArgumentException for a size of zero or less, so this
        // must only run after layout on a view taller than 7 dp and wider than 6 dp.
        Bitmap bm = Bitmap.createBitmap(
                getWidth() - DimensionUtils.dpToPx(6.0f, getResources()),
                getHeight() - DimensionUtils.dpToPx(7.0f, getResources()),
                Bitmap.Config.ARGB_8888);

        return drawRipple(bm);
    }

    protected void readAttributes(AttributeSet attrs) {
        setAttributes(attrs);
    }

    @Override
    protected void initDefaults() {
        // Base default only; ButtonRectangle calls this first and then sets its own defaults.
        backgroundColor = Color.parseColor(StringDecryptor.decode(""));
    }
}
