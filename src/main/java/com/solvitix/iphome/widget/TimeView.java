/*
 * Draws a horizontally scrollable, pinch-zoomable 24-hour timeline with hour and half-hour labels,
 * minor ticks and coloured bars for recorded intervals, and reports the time under the view's
 * centre to a listener. Pixel offset iPosX and scale iOneHourLength are the shared state: drags
 * and flings move iPosX, pinches change iOneHourLength while rescaling iPosX, and onDraw lays
 * everything out from both. Touch events go first through onTouchEvent, which notifies down and
 * up, and then to the gesture detector, whose scroll, fling and zoom callbacks update state and
 * invalidate. Records come in through updateTimeLineData and the start position through
 * setStartTime.
 */
package com.solvitix.iphome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.TimeIntervalVO;
import com.welteren.gcd10000.core.entity.RecordListVO;
import com.welteren.gcd10000.core.widget.device.GestureDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TimeView extends View {

    private int iOneDayHours = 24;

    /**
     * Pixels per hour; pinching changes it, clamped between MIN_HOUR_LENGTH and MAX_HOUR_LENGTH.
     */
    private int iOneHourLength = 800;
    private static final int MAX_HOUR_LENGTH = 4000;
    private static final int MIN_HOUR_LENGTH = 800;

    int width;

    int height;

    int iPosY;

    /**
     * Horizontal offset of 00:00 from the view's centre; drags and flings clamp it to [-24 *
     * iOneHourLength, 0], so -iPosX / iOneHourLength is the hour under the centre.
     */
    int iPosX;

    int x0;

    int y0;

    /**
     * Last time computed from iPosX; these three are zero or negative and are negated before being
     * reported.
     */
    int hour;

    int minute;

    int second;

    int iScaleHeight = 20;

    int iTimeIntervalHeight = 100;

    /**
     * Optional extras from setTimeViewInterface; params[0], when present, colours the axis and
     * hour labels.
     */
    int[] params;

    public interface ITimeViewInterface {
        void onDown();

        void onUp();

        void onScrollTimeView(int hour, int minute, int second);

        void onPositionTimeView(int hour, int minute, int second);

        void onDownTimeView();
    }

    ITimeViewInterface mTimeViewInterface = null;

    /**
     * Registers the listener and any extra parameters in one call; with no params the default
     * colour is used.
     */
    public void setTimeViewInterface(ITimeViewInterface itf, int... params) {
        mTimeViewInterface = itf;
        this.params = params;
    }

    private ArrayList<TimeIntervalVO> recordList = new ArrayList<TimeIntervalVO>();

    private boolean isZoom = false;

    private GestureDetector.OnZoomInListener onZoomInListener;

    private GestureDetector gestureDetector;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onZoomInListener = new TimeViewZoomListener();
        gestureDetector = new GestureDetector(context, onGestureListener);
        gestureDetector.setOnZoomInListener(onZoomInListener);

    }
    public TimeView(Context context) {
        this(context, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        width = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // -1 is the colour int with every ARGB bit set, i.e. opaque white, used when no colour was
        // passed.
        int color = -1;
        if (null != params && params.length > 0) {
            color = params[0];
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        int bottom = height - 50;
        if (null != canvas) {
            int x0 = iPosX + width / 2;
            int y0 = bottom;
            int x1 = iPosX + width / 2 + iOneDayHours * iOneHourLength;
            int y1 = bottom;
            canvas.drawLine(x0, y0, x1, y1, paint);
            // Each record's start and end seconds become x positions: at 800 px per hour a record
            // from 3600 to 5400 s spans 800 to 1200 px right of 00:00.
            for (int i = 0; i < recordList.size(); i++) {
                int start = iPosX + width / 2;
                int end = iPosX + width / 2;
                float left = start + recordList.get(i).getStartTime() / 3600f * iOneHourLength;
                float right = end + recordList.get(i).getEndTime() / 3600f * iOneHourLength;
                paint.setStyle(Paint.Style.FILL);// 充满
                paint.setAntiAlias(true);// 设置画笔的锯齿效果
                paint.setAlpha(0);
                int colorId = R.color.title_color;
                String type = recordList.get(i).getType();
                if ("alarm".equals(type)) {
                    colorId = R.color.red;
                } else if ("motion".equals(type)) {
                    colorId = R.color.yellow_light;
                } else if ("ai".equals(type)) {
                    colorId = R.color.purple;
                }
                // setColor sets all four ARGB channels, so the alpha set above is overwritten; the
                // colour depends on the record type, with title_color for any other type.
                paint.setColor(getResources().getColor(colorId));
                canvas.drawRect(left, bottom - iTimeIntervalHeight, right, bottom - 2, paint);

            }
            // A fresh paint is needed because the record loop left the old one in FILL mode with a
            // record colour.
            paint = new Paint();
            paint.setColor(-1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            // Each hour gets minor ticks, full-height ticks at :00 and :30, and labels centred on
            // those ticks 30 px below the baseline.
            for (int i = 0; i < iOneDayHours; i++) {
                drawScale(canvas, i, paint, bottom);
                canvas.drawLine(iPosX + width / 2 + i * iOneHourLength, bottom, iPosX + width / 2
                        + i * iOneHourLength, bottom - iScaleHeight, paint);
                canvas.drawLine(iPosX + width / 2 + i * iOneHourLength + iOneHourLength / 2,
                        bottom, iPosX + width / 2 + i * iOneHourLength + iOneHourLength / 2, bottom
                                - iScaleHeight, paint);
                // Labels use the params colour; the tick paint is created once before the loop, so
                // only the first hour's ticks use it and later ticks reuse this label paint.
                paint = new Paint();
                paint.setColor(color);
                paint.setTextSize(30);
                String text = String.valueOf(i > 9 ? String.valueOf(i) : "0" + i).concat(":00");
                float textLength = paint.measureText(text);
                canvas.drawText(text, iPosX + width / 2 + iOneHourLength * i - textLength / 2,
                        bottom + 30, paint);
                text = String.valueOf(i > 9 ? String.valueOf(i) : "0" + i).concat(":30");
                textLength = paint.measureText(text);
                canvas.drawText(text,
                        iPosX + width / 2 + i * iOneHourLength + iOneHourLength / 2 - textLength
                                / 2, bottom + 30, paint);
            }
        }
    }

    /**
     * Draws nine short ticks, each 10 px shorter than iScaleHeight, after each full and half-hour
     * tick, spaced iOneHourLength / 20 apart, which is 3 minutes; at 800 px per hour that is every
     * 40 px.
     */
    private void drawScale(Canvas canvas, int hourIndex, Paint paint, int y) {
        for (int i = 1; i <= 9; i++) {
            canvas.drawLine(iPosX + width / 2 + hourIndex * iOneHourLength + iOneHourLength / 20 * i, y,
                    iPosX + width / 2 + hourIndex * iOneHourLength + iOneHourLength / 20 * i, y
                            - iScaleHeight + 10, paint);

            canvas.drawLine(iPosX + width / 2 + hourIndex * iOneHourLength + iOneHourLength / 2
                    + iOneHourLength / 20 * i, y, iPosX + width / 2 + hourIndex * iOneHourLength
                    + iOneHourLength / 2 + iOneHourLength / 20 * i, y - iScaleHeight + 10, paint);
        }
    }

    /**
     * Fills a closed white triangle through the three points.
     */
    private void drawTriangle(Canvas canvas, Point p1, Point p2, Point p3) {
        Path path = new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.close();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("UseSparseArrays")
    private long nearestRecordTime(long time) {
        ArrayList<Long> val = new ArrayList<Long>();
        boolean inRecord = false;
        if (recordList.isEmpty()) {
            return time;
        }
        for (TimeIntervalVO vo : recordList) {
            long startTime = vo.getStartTime();
            long endTime = vo.getEndTime();
            if (startTime <= time && endTime >= time) {
                inRecord = true;
            }
            val.add(startTime - time);

        }
        if (inRecord) {
            return time;
        } else {
            if (val.isEmpty()) {
                return time;
            }
            Collections.sort(val, new Comparator<Long>() {

                @Override
                public int compare(Long lhs, Long rhs) {
                    long lhsAbs = Math.abs(lhs);
                    long rhsAbs = Math.abs(rhs);
                    if (lhsAbs > rhsAbs)
                        return 1;
                    else if (lhsAbs < rhsAbs)
                        return -1;
                    else
                        return 0;
                }

            });
            return time + val.get(0);

        }
    }

    /**
     * Places the given second of the day under the centre: at 800 px per hour, second 3600 gives
     * iPosX -800. A negative dayStatue adds a full day's length, so iPosX can end up positive,
     * outside the range the gestures clamp to.
     */
    public void setStartTime(int dayStatue, int second) {
        int left = 0;
        if (dayStatue < 0) {
            left = iOneDayHours * iOneHourLength;
        }
        iPosX = left - (int) (second / 3600f * iOneHourLength);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != mTimeViewInterface) {
                    mTimeViewInterface.onDown();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (null != mTimeViewInterface) {
                    mTimeViewInterface.onUp();
                }
                if (event.getPointerCount() <= 1) {
                    if (!isZoom) {
                        // Passing the same event as both points gives a zero delta, so this only
                        // recomputes the time from iPosX and reports it through
                        // onPositionTimeView.
                        operateZoom(event, event);
                    }
                    // Clearing the pinch flag and baseline lets the next gesture scroll again and
                    // start a fresh pinch measurement.
                    isZoom = false;
                    lastDistance = 0;
                }
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Moves by the horizontal delta between the two events, clamps, converts iPosX to hours,
     * minutes and seconds with truncating integer maths, and reports their negations. Example at
     * 800 px per hour: iPosX -1000 gives hour -1, remainder -200, minute -15 and second 0,
     * reported as 1:15:00.
     */
    private void operateZoom(MotionEvent e1, MotionEvent e2) {
        float dx = (int) e2.getX(0) - e1.getX(0);
        iPosX += dx;
        if (iPosX <= -iOneDayHours * iOneHourLength) {
            iPosX = -iOneDayHours * iOneHourLength;
        }
        if (iPosX >= 0) {
            iPosX = 0;
        }
        hour = iPosX / iOneHourLength;
        minute = ((iPosX % iOneHourLength) * 60) / iOneHourLength;
        second = (((iPosX % iOneHourLength) * 60) % iOneHourLength) * 60 / iOneHourLength;
        if (null != mTimeViewInterface) {
            mTimeViewInterface.onPositionTimeView(-hour, -minute, -second);
        }
        e1.setLocation(e2.getX(0), e2.getY(0));
        Log.i("up", "-----------------------(" + iPosX + "," + iPosX + ")");
        invalidate();
    }

    /***********************************************************TimeView 缩放监听器 *
     */

    float lastDistance;

    float curDistance;

    /**
     * Zoom callbacks only matter with two or more fingers, because distance reads pointer index 1.
     */
    class TimeViewZoomListener implements GestureDetector.OnZoomInListener {

        @Override
        public void onZoom(MotionEvent event) {
            if (event.getPointerCount() <= 1) {
                return;
            }
            distance(event);
        }
    }

    /**
     * 
     * 当手指滑动距离超过5个像素时，算手指移动
     * 
     */
    private void distance(MotionEvent ev) {
        Log.i("TAG", "------------" + ev.getX(0) + "," + ev.getY(0) + "|" + ev.getX(1) + ","
                + ev.getY(1));
        // Setting this blocks scroll and fling, and the position report on finger up, until
        // ACTION_UP resets it.
        isZoom = true;
        float sqrt = (float) Math.sqrt((ev.getX(0) - ev.getX(1)) * (ev.getX(0) - ev.getX(1))
                + (ev.getY(0) - ev.getY(1)) * (ev.getY(0) - ev.getY(1)));

        if (null != mTimeViewInterface) {
            mTimeViewInterface.onDownTimeView();
        }

        // The first two-finger reading only sets the baseline; after that the pinch distance must
        // change by more than 5 px before the scale changes.
        if (lastDistance == 0) {
            lastDistance = sqrt;
        } else if (sqrt - lastDistance > 5.0F) {
            curDistance = sqrt - lastDistance;
            lastDistance = sqrt;
            // 放大
            float hour = (float) iPosX / iOneHourLength;
            iOneHourLength = iOneHourLength + (int) curDistance;
            if(iOneHourLength >= MAX_HOUR_LENGTH) {
                iOneHourLength = MAX_HOUR_LENGTH;
            }
            iPosX = (int) (hour * iOneHourLength);
            Log.i("TAG", "当前两点之间的新距离：放大 " + curDistance + ",lastDistance=" + lastDistance);
        } else if (lastDistance - sqrt > 5.0F) {
            curDistance = lastDistance - sqrt;
            lastDistance = sqrt;
            // 缩小
            float hour = (float) iPosX / iOneHourLength;
            iOneHourLength = (int) (iOneHourLength - curDistance);
            if(iOneHourLength <= MIN_HOUR_LENGTH) {
                iOneHourLength = MIN_HOUR_LENGTH;
            }
            iPosX = (int) (hour * iOneHourLength);
            Log.i("TAG", "当前两点之间的新距离：缩小 " + curDistance + ",lastDistance=" + lastDistance);
        } else {
            Log.i("TAG", "当前两点之间的新距离：未处理 " + curDistance + ",lastDistance=" + lastDistance);
        }
        invalidate();
    }

    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isZoom || e1.getPointerCount() > 1) {
                return true;
            }
            // Moving e1 to e2 afterwards makes the next delta from this same e1 incremental rather
            // than cumulative.
            int dx = (int) e2.getX(0) - (int) e1.getX(0);
            iPosX += dx;
            if (iPosX <= -iOneDayHours * iOneHourLength) {
                iPosX = -iOneDayHours * iOneHourLength;
            }
            if (iPosX >= 0) {
                iPosX = 0;
            }
            hour = iPosX / iOneHourLength;
            minute = ((iPosX % iOneHourLength) * 60) / iOneHourLength;
            second = (((iPosX % iOneHourLength) * 60) % iOneHourLength) * 60 / iOneHourLength;
            if (null != mTimeViewInterface) {
                mTimeViewInterface.onScrollTimeView(-hour, -minute, -second);
            }
            e1.setLocation(e2.getX(0), e2.getY(0));
            Log.i("move", "-----------------------(" + iPosX + "," + iPosX + ")");
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // Ignored while pinching; otherwise the fling applies the pointer delta once, like a
            // single scroll step.
            if (isZoom || e1.getPointerCount() > 1) {
                return true;
            }
            operateZoom(e1, e2);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // 如果只想让监听长按事件，只需重写此方法就ok

            if (null != mTimeViewInterface) {
                mTimeViewInterface.onDownTimeView();
            }
        }

    };

    /**
     * Replaces all records, wrapping each one; records must not be null, since the for-each loop
     * dereferences it.
     */
    public void updateTimeLineData(ArrayList<RecordListVO> records) {
        recordList.clear();
        for (RecordListVO vo : records) {
            recordList.add(new TimeIntervalVO(vo));
        }
        invalidate();
    }

}
