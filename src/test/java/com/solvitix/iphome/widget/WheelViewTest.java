/*
 * Checks the numeric wheels used for times. DateNumericAdapter shows position i as min + i in two
 * digits, and WheelView ignores or wraps out-of-range positions and turns slow drags into item
 * changes. After each down, move and up, drag calls computeScroll before getCurrentItem is read.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solvitix.iphome.adapter.DateNumericAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The time pickers of the device settings: which value each wheel position stands for, and how a wheel moves. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private WheelView wheel(int min, int max) {
		WheelView wheel = new WheelView(context);
		wheel.setViewAdapter(new DateNumericAdapter(context, min, max));
		return wheel;
	}

	/** Moves a finger on the wheel by dy pixels, slowly enough that it is no fling. */
	private void drag(WheelView wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
		wheel.computeScroll();
	}

	@Test
	public void positionsStandForTwoDigitValuesFromTheMinimum() {
		DateNumericAdapter months = new DateNumericAdapter(context, 1, 12);
		assertEquals(12, months.getItemsCount());
		assertEquals("01", months.getItem(0));
		assertEquals("12", months.getItem(11));
		// Position 12 is past the twelve months, so getItem answers null.
		assertNull(months.getItem(12));
		// The longest label from 2000 to 2100 has four characters.
		assertEquals(4, new DateNumericAdapter(context, 2000, 2100).getMaximumLength());
	}

	@Test
	public void positionOutOfRangeWrapsOnlyOnACyclicWheel() {
		WheelView hours = wheel(0, 23);
		hours.setCurrentItem(5);
		// 24 is past 0 to 23, so a wheel that is not cyclic ignores it and stays on 5.
		hours.setCurrentItem(24);
		assertEquals(5, hours.getCurrentItem());
		hours.setCyclic(true);
		hours.setCurrentItem(25);
		// On a cyclic wheel, 25 wraps around 24 positions to 1, and -1 wraps to 23.
		assertEquals(1, hours.getCurrentItem());
		hours.setCurrentItem(-1);
		assertEquals(23, hours.getCurrentItem());
	}

	@Test
	public void draggingMovesOneItemPerItemHeightAndStopsAtTheEnds() {
		final List<String> events = new ArrayList<String>();
		WheelView minutes = wheel(0, 59);
		minutes.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				events.add("started " + wheel.getCurrentItem());
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				events.add("finished " + wheel.getCurrentItem());
			}
		});
		// Each item is taken as 36 dp tall, so three item heights upward turn item 0 into item 3.
		float itemHeight = 36 * context.getResources().getDisplayMetrics().density;
		drag(minutes, -3 * itemHeight);
		assertEquals(3, minutes.getCurrentItem());
		// Five items down from 3 would be -2, and the wheel stops at 0.
		drag(minutes, 5 * itemHeight);
		assertEquals(0, minutes.getCurrentItem());
		minutes.setCyclic(true);
		// Two items down from 0 wrap past 59 to 58.
		drag(minutes, 2 * itemHeight);
		assertEquals(58, minutes.getCurrentItem());
		// Each drag reports a start with the item before it and a finish with the item after it.
		assertEquals("[started 0, finished 3, started 3, finished 0, started 0, finished 58]", events.toString());
	}
}
