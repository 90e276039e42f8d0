/*
 * Narrows CircleView's ring to an arc that starts at 115 degrees and spans 310, which leaves a
 * 50-degree gap centred on 90 degrees, the bottom, and lets the arc colour be set from a colour
 * string.
 */
package com.mobile.trsh.power.boost.lock.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * An open ring of 310 degrees with the gap at the bottom; the arc of endAngle degrees is drawn in the
 * paint colour (the home screen's memory use).
 */
public class ArcCircleView extends CircleView {

	public ArcCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes a colour as "#RRGGBB"; a string that is no colour leaves the current one. */
	public void setPaintColor(String color) {
		try {
			// Color.parseColor throws IllegalArgumentException for an unparseable string; the
			// catch below leaves the paint colour unchanged.
			paint.setColor(Color.parseColor(color));
			invalidate();
		} catch (RuntimeException e) {
			// not a colour: keep the current one
		}
	}

	@Override
	float startAngle() {
		return 115;
	}

	@Override
	float fullAngle() {
		return 310;
	}
}
