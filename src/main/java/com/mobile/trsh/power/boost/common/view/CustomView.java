package com.mobile.trsh.power.boost.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.DimensionUtils;

public abstract class CustomView extends RelativeLayout {

    protected int minWidth;
    protected int minHeight;
    protected int backgroundColor;
    protected int backgroundResId = -1;

    public boolean selected = false;

    public CustomView(Context context, AttributeSet atts) {
        super(context, atts);
        init();
    }

    protected abstract void init();

    protected int darkenColor(int opacity) {

        int r = (backgroundColor >> 16) & 0xff;
        int g = (backgroundColor >> 8) & 0xff;
        int b = (backgroundColor >> 0) & 0xff;

        r = r - 30 < 0 ? 0 : r - 30;
        g = g - 30 < 0 ? 0 : g - 30;
        b = b - 30 < 0 ? 0 : b - 30;

        return Color.argb(opacity, r, g, b);

    }

    protected void setAttributes(AttributeSet atts) {

        setMinimumHeight(DimensionUtils.dpToPx(minHeight, getResources()));
        setMinimumWidth(DimensionUtils.dpToPx(minWidth, getResources()));

        if (backgroundResId != -1 && !isInEditMode()) {
            setBackgroundResource(backgroundResId);
        }

        setBackgroundAttributes(atts);
    }

    /** Sets the background properties to the view based on its attributes */
    protected void setBackgroundAttributes(AttributeSet atts) {

        // try to get the color using a resource id
        int color = atts.getAttributeResourceValue(StringDecryptor.decode(""), StringDecryptor.decode(""), -1);

        // if the resource id was found then get the color
        if (color != -1) {
            color = getResources().getColor(color);
            // if not, then look for a regular int value
        } else {
            color = atts.getAttributeIntValue(StringDecryptor.decode(""), StringDecryptor.decode(""), -1);
            // if the color was found
            if (color != -1 && !isInEditMode()) {
                // it is applied below
            } else {
                // if not, set the default
                setBackgroundColor(backgroundColor);
                return;
            }
        }
        setBackgroundColor(color);
    }
}
