/*
 * Builds pull-to-refresh on a plain list by changing its top padding. While the list sits at its
 * top, dragging down grows the padding to follow the finger. Releasing past a density-scaled
 * distance calls the refresh listener. Every event is still passed on to normal list scrolling
 * afterwards.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新列表: 在列表顶部向下拉过 REFRESH_DISTANCE 后松手, 调用 OnRefreshListener.onRefresh,
 * 直到 onRefreshComplete 之前不会再次刷新。
 */
public class MyListView extends ListView {

	private static final int REFRESH_DISTANCE = 60;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private boolean isRefreshing;
	/** 下拉起点, -1 表示没有在下拉 */
	private float startY = -1;
	/**
	 * The layout's own top padding, which each pull adds to and each release restores.
	 */
	private final int paddingTop;
	private final float refreshDistance;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paddingTop = getPaddingTop();
		// 60 dp in pixels; at density 2, the finger must travel more than 120 px.
		refreshDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_DISTANCE,
				getResources().getDisplayMetrics());
		// 下拉刷新的头部: 列表的使用者 (onItemClick 的 position - 1) 从 1 开始数行
		addHeaderView(new View(context), null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
	}

	private boolean isAtTop() {
		// The list counts as at its top when the first row is showing and that row has not
		// scrolled above the list's inner padding.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Tracking can begin partway through a gesture: the first move that finds the list at
			// its top becomes the start point.
			if (startY < 0 && isAtTop()) {
				startY = ev.getY();
			}
			// A 100 px drag adds 50 px of padding, and moving back above the start point clamps
			// the extra padding to 0.
			if (startY >= 0) {
				// 拉下的距离一半作为顶部空白, 让列表跟着手指走
				setPadding(getPaddingLeft(), paddingTop + (int) Math.max(0, (ev.getY() - startY) / 2),
						getPaddingRight(), getPaddingBottom());
			}
			break;
		case MotionEvent.ACTION_UP:
			// The full finger travel is compared here, not the halved padding.
			if (startY >= 0 && ev.getY() - startY > refreshDistance && !isRefreshing
					&& refreshListener != null) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// UP falls through to this point, so every gesture end, refresh or not, clears
			// tracking and snaps the padding back.
			startY = -1;
			setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
			break;
		}
		return super.onTouchEvent(ev);
	}
}
