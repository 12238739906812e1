/*
 * Draws a vertical picker whose position is currentItem plus a pixel scrollingOffset. Drags,
 * flings and the snap-back all pass pixel deltas to doScroll. Each full item height of offset
 * becomes a change of currentItem. Flings and snaps run on a Scroller driven from computeScroll.
 * When the Scroller stops and no finger is down, justify either animates to the nearest item or
 * ends the scroll and notifies listeners. The adapter supplies the count, the text and a width
 * hint.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器: 显示适配器的文字项, 当前项在中间; 上下拖动或抛动切换当前项, 松手后对齐到最近的一项。
 * 循环模式下首尾相接, 否则停在第一项和最后一项。
 */
public class WheelView extends View {

	/** 可见项数 */
	private int visibleItems = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	/**
	 * 36 dp in pixels; this is the row pitch for drawing and for converting offset into items.
	 */
	private final int itemHeight;
	/** 当前项离中心的像素, 向下为正 */
	private int scrollingOffset;
	/**
	 * Set from the first drag or fling until finishScrolling, so computeScroll does nothing while
	 * it is false.
	 */
	private boolean isScrollingPerformed;
	/**
	 * True while a finger is down, which keeps justify from snapping the wheel while the user
	 * still holds it.
	 */
	private boolean isTouching;
	/**
	 * The Scroller's previous position, reset to 0 before each fling or snap so that only the
	 * change since the last step is applied.
	 */
	private int lastScrollY;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	/**
	 * Registered only on the current adapter; a data change just redraws and leaves currentItem as
	 * it is.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(0xFF999999);
		valuePaint.set(itemPaint);
		valuePaint.setColor(0xFF222222);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(0xFFCCCCCC);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching stops any running fling or snap, so the wheel halts under the finger.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous position minus the new one, so it is negated to make
				// downward motion positive.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Starts at 0 with effectively unbounded limits; the item range is enforced in
				// doScroll, not here.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				startScrolling();
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Keeps the index valid for the new adapter; with no items, min gives -1 and max turns it
		// into 0.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的位置: 循环模式下取模, 否则忽略 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// With count 12, index -1 gives (-1 % 12 + 12) % 12 = 11, and index 25 gives 1.
			index = (index % count + count) % count;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	private void startScrolling() {
		// Listeners hear one start per scroll, however many drags or flings feed into it.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		isScrollingPerformed = false;
		// The offset is zeroed here; justify only finishes once it is within a pixel of an item,
		// so at most a pixel is dropped.
		scrollingOffset = 0;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
		invalidate();
	}

	/** 移动 delta 像素, 每越过一项高度当前项就变一项 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so any remainder keeps the drag's sign. With
		// height 36, offset 0, item 5 and delta +80: moved is 2, the item becomes 3 and the offset
		// becomes 8.
		int moved = scrollingOffset / itemHeight;
		int pos = currentItem - moved;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// At an end, only as many items as remain are taken: item 1 with delta +80 moves one
			// item to 0 and leaves an offset of 44, which the next check clears.
			moved = currentItem;
			pos = 0;
		} else if (pos >= count) {
			moved = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= moved * itemHeight;
		// Without wrapping, the wheel cannot be pulled past its first or last item; any offset
		// beyond the end is dropped.
		if (!isCyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		currentItem = pos;
		invalidate();
	}

	/** 松手后滚到最近的一项 */
	private void justify() {
		int delta = -scrollingOffset;
		// Snaps to the nearer item. With height 36, an offset of 20 is past 18, so it scrolls +16
		// and doScroll steps back one item with offset 0. An offset of 10 scrolls -10 to the
		// current item.
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		}
		// Within a pixel counts as aligned; finishing here clears isScrollingPerformed, which
		// stops computeScroll from calling justify again.
		if (Math.abs(delta) <= 1) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// A 300 ms animation, fed into doScroll by computeScroll in the same way as a fling.
		scroller.startScroll(0, 0, 0, delta, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs during drawing, so the invalidate calls in the gesture and justify paths are what
		// keep it going.
		if (!isScrollingPerformed) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			// Asks for the next frame so the animation keeps stepping.
			postInvalidateOnAnimation();
		} else if (!isTouching) {
			// The Scroller is idle and no finger is down, so either snap or finish.
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when disabled or empty, so they do not reach views beneath.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		// Set before the detector runs, so a fling delivered on ACTION_UP already sees the finger
		// as lifted.
		isTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a scrolling parent from taking over vertical drags on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		// On release, a redraw triggers computeScroll, which snaps a drag that stopped between
		// items.
		if (!isTouching) {
			invalidate();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the longest item length plus 2, in digit widths: length 4 at 10 px per "0"
		// gives 60 px plus padding. Height fits exactly visibleItems rows.
		int length = viewAdapter != null ? viewAdapter.getMaximumLength() : 2;
		int width = (int) (valuePaint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// Moves the baseline so the text is centered vertically on its row.
		float textOffset = -(valuePaint.descent() + valuePaint.ascent()) / 2;
		// One extra row beyond each edge is drawn, so rows sliding in during a scroll are already
		// painted; with 5 visible, i runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			// Without wrapping, indices before 0 or past the end are passed to getItem as they
			// are; only a null result is skipped.
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			}
			String text = viewAdapter.getItem(index);
			if (text != null) {
				canvas.drawText(text, centerX, centerY + i * itemHeight + scrollingOffset + textOffset,
						i == 0 ? valuePaint : itemPaint);
			}
		}
	}
}
