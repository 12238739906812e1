/*
 * Clips a HeaderView's drawing to the largest circle centered in the view, rebuilding the path
 * each frame so it follows size changes.
 */
package com.solvitix.iphome.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.solvitix.iphome.widget.HeaderView;

/**
 * 圆形的设备缩略图 (全景设备、头像)。
 */
public class CircleImageView extends HeaderView {

	private final Path path = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip has to be in place before super.onDraw, so that the parent's drawing is cut to
		// the circle.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
