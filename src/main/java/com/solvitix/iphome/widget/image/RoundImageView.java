/*
 * Clips a HeaderView's drawing to its bounds with corners rounded by 8 dp, recomputing the path on
 * every draw.
 */
package com.solvitix.iphome.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.solvitix.iphome.widget.HeaderView;

/**
 * 圆角的设备缩略图。
 */
public class RoundImageView extends HeaderView {

	private final Path path = new Path();
	private final float radius;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// This float-coordinate overload of addRoundRect needs API 21 or later.
		path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
		// The clip is applied before super.onDraw so the parent's drawing is cut to the rounded
		// shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
