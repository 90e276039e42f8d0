/*
 * A rectangular button that hosts a centred TextView label. readAttributes is run from CCButton's
 * constructor. It reads the label text, font size and text colour from the XML attributes, styles
 * the TextView and adds it as a child. initDefaults supplies the TextView, colours, ripple speed,
 * minimum size and background resource. onDraw overlays the ripple bitmap from buildBitmap and
 * invalidates so the ripple keeps animating.
 */
package com.mobile.trsh.power.boost.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.DimensionUtils;

/**
 * ButtonRectangle
 * 長方形のボタン
 */
public class ButtonRectangle extends CCButton {
    /**
     * Created in initDefaults, or afresh in readAttributes when in edit mode; it must exist before
     * readAttributes styles it and adds it as a child.
     */
    protected TextView textView;
    protected int defaultTextColor;

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippleX != -1.0f) {
            // The source rect covers the whole bitmap that buildBitmap creates (width less 6 dp,
            // height less 7 dp). The destination is inset 6 dp on the left, top and right and 7 dp
            // at the bottom, so the ripple is scaled into that inner area.
            canvas.drawBitmap(
                    buildBitmap(),
                    new Rect(
                            0,
                            0,
                            getWidth() - DimensionUtils.dpToPx(6.0f, getResources()),
                            getHeight() - DimensionUtils.dpToPx(7.0f, getResources())),
                    new Rect(
                            DimensionUtils.dpToPx(6.0f, getResources()),
                            DimensionUtils.dpToPx(6.0f, getResources()),
                            getWidth() - DimensionUtils.dpToPx(6.0f, getResources()),
                            getHeight() - DimensionUtils.dpToPx(7.0f, getResources())), null);
        }
        invalidate();
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);

        if (isInEditMode()) {
            textView = new TextView(getContext());
        }
        // A resource reference takes priority; only when no resource id is present (-1) is the
        // attribute read as a literal string.
        int labelId = attrs.getAttributeResourceValue(StringDecryptor.decode(""), StringDecryptor.decode(""), -1);
        String label = null;
        if (labelId != -1) {
            label = getResources().getString(labelId);
        } else {
            label = attrs.getAttributeValue(StringDecryptor.decode(""), StringDecryptor.decode(""));
        }

        if (label != null) {
            textView.setText(label);
        }
        String fontSize = attrs.getAttributeValue(StringDecryptor.decode(""), StringDecryptor.decode(""));
        // Font size is applied only when there is a label. A value with the marked prefix is a
        // dimension resource id after its first character, read in pixels. Otherwise the last two
        // characters are dropped as a unit, so "14sp" becomes 14 in sp. A value that does not
        // parse throws NumberFormatException during construction.
        if (label != null && fontSize != null) {
            if (fontSize.startsWith(StringDecryptor.decode(""))) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(Integer.valueOf(fontSize.substring(1)).intValue()));

            } else {
                textView.setTextSize(Float.parseFloat(fontSize.substring(0, fontSize.length() - 2)));
            }
        }

        // A colour resource id wins over a literal colour. A literal goes through
        // Color.parseColor, which throws IllegalArgumentException for unknown strings. It is
        // skipped in edit mode, where defaultTextColor is used instead.
        int textColorId = attrs.getAttributeResourceValue(StringDecryptor.decode(""), StringDecryptor.decode(""), -1);
        if (label != null && textColorId != -1) {
            textView.setTextColor(getResources().getColor(textColorId));
        } else if (label != null) {
            String textColor = attrs.getAttributeValue(StringDecryptor.decode(""), StringDecryptor.decode(""));
            if (textColor != null && !isInEditMode()) {
                textView.setTextColor(Color.parseColor(textColor));
            } else {
                textView.setTextColor(defaultTextColor);
            }
        }

        // The typeface is always reset to the default normal style, whatever the XML declares.
        textView.setTypeface(null, Typeface.NORMAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // -1 is RelativeLayout.TRUE, so the label is centred in the button, with 5 dp margins on
        // every side.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.setMargins(
                DimensionUtils.dpToPx(5, getResources()),
                DimensionUtils.dpToPx(5, getResources()),
                DimensionUtils.dpToPx(5, getResources()),
                DimensionUtils.dpToPx(5, getResources()));

        textView.setLayoutParams(params);

        // The label is added once per readAttributes call, and that happens once, from the
        // constructor.
        addView(textView);
    }


    @Override
    protected void initDefaults() {
        // Runs CCButton's defaults first (backgroundColor), then overrides the text, ripple and
        // size defaults.
        super.initDefaults();

        textView = new TextView(getContext());
        defaultTextColor = Color.WHITE;
        rippleSpeed = 5.5f;
        minWidth = 80;
        minHeight = 36;
        backgroundResId = R.drawable.background_button_rectangle;
    }



    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        textView.setEnabled(enabled);
        // A disabled button shows its background at alpha 25 out of 255, about 10 percent opacity;
        // enabling restores full opacity.
        if (enabled) getBackground().setAlpha(255);
        else getBackground().setAlpha(25);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) interprets the value in sp.
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }
}
