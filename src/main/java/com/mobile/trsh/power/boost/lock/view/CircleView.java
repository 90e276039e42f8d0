/*
 * Draws a ring in two passes over the same oval: a faint track across fullAngle degrees, then the
 * value arc of endAngle degrees, both starting at startAngle. Subclasses change the geometry by
 * overriding startAngle and fullAngle, and setEndAngle stores the sweep and asks for a redraw.
 */
package com.mobile.trsh.power.boost.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a faint full circle with an arc of endAngle degrees drawn from the top (the home screen's storage use).
 */
public class CircleView extends View {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int endAngle;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is 6 dp converted to pixels, for example 18 px at density 3.
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
	}

	public void setEndAngle(int endAngle) {
		this.endAngle = endAngle;
		invalidate();
	}

	public int getEndAngle() {
		return endAngle;
	}

	float startAngle() {
		return -90;
	}

	float fullAngle() {
		return 360;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting the oval by half the stroke width keeps the whole stroke inside the view
		// bounds.
		float inset = paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// The colour is saved before setAlpha, which alters the paint's colour; setting it back
		// restores full opacity for the value arc.
		int color = paint.getColor();
		paint.setAlpha(60);
		canvas.drawArc(oval, startAngle(), fullAngle(), false, paint);
		paint.setColor(color);
		// endAngle is a sweep and is not clamped; for example 180 on a plain CircleView draws from
		// the top round to the bottom.
		canvas.drawArc(oval, startAngle(), endAngle, false, paint);
	}
}
