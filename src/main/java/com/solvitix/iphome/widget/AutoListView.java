/*
 * Adds load-on-scroll to the pull-to-refresh list by listening to its own scroll state. When
 * scrolling stops with the last row visible, it calls the load listener. The caller then reports
 * the page size it got back and signals completion.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 下拉刷新、滚到底部自动加载更多的列表。最后一次结果少于一页 (setResultSize) 时不再加载,
 * 加载中 (到 onLoadComplete 为止) 也不重复加载。
 */
public class AutoListView extends MyListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private OnLoadListener loadListener;
	private int pageSize = 10;
	private boolean isLoading;
	private boolean isLoadFull;

	public AutoListView(Context context) {
		this(context, null);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registering itself means another setOnScrollListener call would replace this one and
		// stop automatic loading.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		setonRefreshListener(refreshListener);
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setResultSize(int resultSize) {
		// With pageSize 10, a reply of 7 marks the list full and a reply of 10 allows more loads;
		// the flag holds until the next call.
		isLoadFull = resultSize < pageSize;
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isLoading is checked here and set before calling the listener, so no second load starts
		// until onLoadComplete.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadFull && loadListener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
