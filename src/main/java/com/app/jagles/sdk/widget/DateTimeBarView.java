/*
 * The current time sits at the centre of the view, so the visible window is the current time plus
 * or minus half the span. The span shrinks linearly as progress rises. A drag shifts mCurrentTime
 * by the dragged pixels scaled to the span, reports each move, and reports a stop on lift if it
 * moved. onDraw maps block times to x positions and clips them to the view. It then draws tick
 * labels one sixth of a span apart, and the red centre line. Block lists are copied when added, so
 * later list changes by the caller do not show.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback time line: the time under the middle mark is the current time; recordings are
 * drawn as coloured blocks; dragging moves the time, and the progress (0 to 100) zooms from one day
 * (0) to ten minutes (100) across the width. Times are milliseconds shown as UTC clock times (the
 * callers pass local times shifted into UTC).
 */
public class DateTimeBarView extends View {

    /**
     * onTimeBarMove gets each new time during a drag. onTimeBarMoveStop follows a drag.
     * onTimeBarScale is called here only from setProgress, with fromUser false.
     */
    public interface OnTimeBarMoveListener {
        void onTimeBarMove(long millisecond);

        void onTimeBarMoveStop();

        void onTimeBarScale(int progress, boolean fromUser);
    }

    /** One recording: its start and end time in milliseconds. */
    public static class TimeBarInfo {
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The narrowest span, reached at progress 100.
     */
    private static final long MIN_SPAN = 10 * 60 * 1000L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry pairs a colour with the recordings drawn in it.
     */
    private final List<Pair<Integer, List<TimeBarInfo>>> mBlocks = new ArrayList<>();
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private OnTimeBarMoveListener mListener;
    private long mCurrentTime;
    private int mProgress;
    /**
     * The last touch x, so each move is measured from the previous event.
     */
    private float mLastX;
    /**
     * Set by any drag, so a tap does not report a stop.
     */
    private boolean mMoved;

    public DateTimeBarView(Context context) {
        this(context, null);
    }

    public DateTimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // UTC formatting shows the clock time held in the shifted values unchanged.
        mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        mListener = listener;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * Does not notify the listener; only drags do.
     */
    public void setCurrentTime(long time) {
        mCurrentTime = time;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped: 150 becomes 100 and -5 becomes 0. The listener is called even when the value
        // did not change.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (mListener != null) {
            mListener.onTimeBarScale(mProgress, false);
        }
    }

    public void addBlock(int color, List<TimeBarInfo> blocks) {
        // The list is copied, but the TimeBarInfo objects in it are shared with the caller.
        mBlocks.add(new Pair<>(color, new ArrayList<>(blocks)));
        invalidate();
    }

    public void clearBlock() {
        mBlocks.clear();
        invalidate();
    }

    /** Whether any recording ends after the current time. */
    public boolean isHasRightBlock() {
        for (Pair<Integer, List<TimeBarInfo>> block : mBlocks) {
            for (TimeBarInfo info : block.second) {
                if (info.getEndTime() > mCurrentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Milliseconds shown across the whole width. */
    private long span() {
        // At progress 50: 86400000 - 85800000 * 50 / 100 = 43500000 ms, about 12 h 5 min.
        return DAY - (DAY - MIN_SPAN) * mProgress / 100;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                if (getWidth() > 0 && dx != 0) {
                    // A drag to the right moves time back: 10 px on a 1000 px view at a one-day
                    // span is 864000 ms, 14.4 minutes.
                    mCurrentTime -= (long) (dx * span() / getWidth());
                    mMoved = true;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTimeBarMove(mCurrentTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a finger lift after movement reports a stop.
                if (mMoved && mListener != null) {
                    mListener.onTimeBarMoveStop();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0) {
            return;
        }
        long span = span();
        // The time at x = 0.
        long left = mCurrentTime - span / 2;
        for (Pair<Integer, List<TimeBarInfo>> block : mBlocks) {
            mPaint.setColor(block.first);
            for (TimeBarInfo info : block.second) {
                // For example, a block starting 1 hour after left, with a 24 h span on 1200 px,
                // starts at x = 50.
                float x0 = (info.getStartTime() - left) * (float) w / span;
                float x1 = (info.getEndTime() - left) * (float) w / span;
                // Blocks entirely outside the view are skipped; partial ones are clipped to 0 and
                // w.
                if (x1 >= 0 && x0 <= w) {
                    // Blocks fill from one third of the height down, below the ticks and labels.
                    canvas.drawRect(Math.max(0, x0), h / 3f, Math.min(w, x1), h, mPaint);
                }
            }
        }
        mPaint.setColor(Color.GRAY);
        // Six steps per span: 4 hours at progress 0.
        long step = span / 6;
        // For a positive left, the first tick is rounded down to a multiple of step, so labels
        // fall on values such as 04:00 and 08:00; it may sit just left of the view.
        for (long t = left - left % step; t <= left + span; t += step) {
            float x = (t - left) * (float) w / span;
            canvas.drawLine(x, 0, x, h / 4f, mPaint);
            canvas.drawText(mFormat.format(new Date(t)), x + 2, h / 4f + mPaint.getTextSize(), mPaint);
        }
        mPaint.setColor(Color.RED);
        // The centre mark shows the current time.
        canvas.drawLine(w / 2f, 0, w / 2f, h, mPaint);
    }
}
