/*
 * Drives an AutoListView over a real ArrayAdapter with synthetic touches and scroll-state calls,
 * counting refreshes in calls[0] and loads in calls[1]. A 30 dp pull does not refresh, and a
 * second pull before onRefreshComplete does not refresh again. Each idle scroll loads once per
 * completed load, until setResultSize reports fewer items than setPageSize.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The device and message lists: refresh on a pull from the top, load the next page at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class PullListTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test object for each test method, so both counts start at zero.
	 */
	private final int[] calls = new int[2];

	private AutoListView list(String... items) {
		AutoListView list = new AutoListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList(items)));
		// Measure and layout give the list a size and child rows, as it would have on screen.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 1000);
		list.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				calls[0]++;
			}
		});
		list.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				calls[1]++;
			}
		});
		return list;
	}

	private void pull(MyListView list, float dp) {
		// The distance is in dp and is scaled to pixels by density: at density 1.5, a 100 dp pull
		// moves the finger 150 px.
		float dy = dp * context.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
	}

	@Test
	public void pullFromTheTopRefreshesOnceUntilTheRefreshCompletes() {
		AutoListView list = list("a", "b");
		pull(list, 30);
		assertEquals(0, calls[0]);
		pull(list, 100);
		pull(list, 100);
		assertEquals(1, calls[0]);
		list.onRefreshComplete();
		pull(list, 100);
		assertEquals(2, calls[0]);
	}

	@Test
	public void bottomLoadsTheNextPageUntilAPageComesBackShort() {
		AutoListView list = list("a", "b", "c");
		list.setPageSize(3);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// This second idle comes before onLoadComplete and adds no load.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, calls[1]);
		list.setResultSize(3);
		list.onLoadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, calls[1]);
		// One result against a page size of 3 marks the last page, so the next idle loads nothing.
		list.setResultSize(1);
		list.onLoadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, calls[1]);
	}
}
