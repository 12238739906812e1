/*
 * Drags a view by rewriting its left and top margins relative to where the press began. On
 * release, it reports either the final margins or a click. It returns true for every event, so the
 * view's own click handling never runs. The view's layout params must be margin params, or the
 * cast throws.
 */
package com.solvitix.iphome.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 拖动控件: 按住移动时改变控件的左、上外边距 (限制在父布局内), 松手时报告新位置;
 * 没有移动超过触摸阈值则当作点击。
 */
public class OnDragTouchListener implements View.OnTouchListener {

	public interface OnDraggableClickListener {
		void onDragged(View view, int left, int top);

		void onClick(View view);
	}

	private OnDraggableClickListener listener;
	private float downX, downY;
	private int startLeft, startTop;
	private boolean isDragging;

	public void setOnDraggableClickListener(OnDraggableClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the view moves during the drag, which would
			// shift view-relative positions.
			downX = event.getRawX();
			downY = event.getRawY();
			startLeft = params.leftMargin;
			startTop = params.topMargin;
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			// Until the finger leaves the touch-slop square, the gesture can still end as a click;
			// once it leaves, isDragging stays set until the next press.
			if (!isDragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
				break;
			}
			isDragging = true;
			View parent = (View) v.getParent();
			// Clamped to keep the view inside its parent: with a parent 1080 wide, a view 200
			// wide, a start of 900 and dx +100, this gives min(1000, 880) = 880.
			params.leftMargin = Math.max(0, Math.min(startLeft + dx, parent.getWidth() - v.getWidth()));
			params.topMargin = Math.max(0, Math.min(startTop + dy, parent.getHeight() - v.getHeight()));
			v.setLayoutParams(params);
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				if (isDragging) {
					// Reports margins as clamped, which may differ from where the finger ended up.
					listener.onDragged(v, params.leftMargin, params.topMargin);
				} else {
					listener.onClick(v);
				}
			}
			break;
		}
		return true;
	}
}
