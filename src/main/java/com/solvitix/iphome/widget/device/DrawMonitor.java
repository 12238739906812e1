/*
 * Lets the user drag out up to maxDraw rectangles over the view and draws them as green outlines
 * on top of its children. A touch listener installed in the constructor adds an entry on
 * finger-down, moves its end corner with the finger and drops it on release if it never got an
 * end. dispatchDraw then paints each entry that has both corners. Callers can replace the list
 * with initData, reset it to one view-wide rectangle with selectZoneAll, empty it with
 * clearZoneDraw, or read the live list with getAllPoint.
 */
package com.solvitix.iphome.widget.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvitix.iphome.R;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.device.custom.Monitor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置隐私保护区域
 */
public class DrawMonitor extends Monitor {

    /**
     * Rectangles in touch order; the last entry is the one being dragged. Shared by the touch
     * listener, dispatchDraw and the public methods.
     */
    private List<PointVO> allPoint = new ArrayList<>();
    private int mScreenWidth, mScreenHeight;
    /**
     * Canvas from the latest dispatchDraw, kept so the clear methods can wipe it; null until the
     * first draw.
     */
    private Canvas canvas;
    private Context context;
    /**
     * Checked only on finger-down, so lowering it later keeps rectangles already stored.
     */
    private int maxDraw = 3;
    private int viewWidth, viewHeight;


    public DrawMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The pixel width is used by selectZoneAll to size the full-area rectangle.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        super.setOnTouchListener(new DrawTouchListener());
    }

    /**
     * 清空隐私保护区域
     */
    public void clearZoneDraw() {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        allPoint.clear();
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first so the outlines land on top of them.
        super.dispatchDraw(canvas);

        if (!allPoint.isEmpty()) {
            for (PointVO buPoint : allPoint) {
                Paint localPaint = new Paint();
                localPaint.setStyle(Paint.Style.STROKE);
                localPaint.setColor(Color.GREEN);
                localPaint.setStrokeWidth(5.0f);
                Point startPoint = buPoint.getStartPaint();
                Point endPoint = buPoint.getEndPaint();
                if (startPoint == null || endPoint == null) {
                    continue; // 还没有拖动出终点的区域不绘制
                }
                canvas.drawRect(startPoint.x, startPoint.y, endPoint.x, endPoint.y, localPaint);
            }
        }
        this.canvas = canvas;
    }

    /**
     * Returns the live list, not a copy; changes by the caller show on the next redraw.
     */
    public List<PointVO> getAllPoint() {
        return allPoint;
    }

    public void initData(List<PointVO> allPoint) {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //清空画布, 同时清空画笔
        }
        // Keeps the caller's list itself, so later drags add to and change that same list.
        this.allPoint = allPoint;
        postInvalidate(); //必须调用, 否则无效
    }

    public void selectZoneAll(int... params) {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //清空画布, 同时清空画笔
        }
        allPoint.clear();

        Point startPoint = new Point(0, 0);
        // Example: on a 1080-pixel-wide screen the rectangle runs from (0,0) to (1020,
        // viewHeight).
        viewWidth = mScreenWidth - 60;
        viewHeight = (int) context.getResources().getDimension(R.dimen.device_img_h);
        // An optional first argument replaces the dimension-resource height; further arguments are
        // ignored.
        if (params != null && params.length > 0) {
            viewHeight = params[0];
        }
        Point endPoint = new Point(viewWidth, viewHeight);
        allPoint.add(new PointVO(startPoint, endPoint));
        postInvalidate();
    }

    private class DrawTouchListener implements OnTouchListener {

        private boolean drawing;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Point point = new Point((int) event.getX(), (int) event.getY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Example: with maxDraw 3 and three rectangles stored, drawing becomes false,
                    // so the following moves only show the limit toast.
                    drawing = allPoint.size() < maxDraw;
                    if (drawing) {
                        PointVO buPoint = new PointVO(point, null);
                        allPoint.add(buPoint);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // A tap with no move leaves an entry whose end is null; removing it keeps it
                    // from counting toward maxDraw.
                    if (drawing && !allPoint.isEmpty()
                            && allPoint.get(allPoint.size() - 1).getEndPaint() == null) {
                        allPoint.remove(allPoint.size() - 1);
                    }
                    drawing = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!drawing) {
                        Toast.makeShort(context, context.getString(R.string.privacy_upper_limit));
                    } else {
                        PointVO buPoint = allPoint.get(allPoint.size() - 1); //每一次都取最新设置的坐标点
                        // The end corner follows the finger, so the rectangle always spans from
                        // the press point to the latest position.
                        buPoint.setEndPaint(point);
                        postInvalidate();
                    }
                    break;
                }
            }
            // Consuming every event, including ACTION_DOWN, is what makes the later MOVE and UP
            // events reach this listener.
            return true;
        }
    }

    public void setMaxDraw(int maxDraw) {
        this.maxDraw = maxDraw;
    }

    /**
     * One rectangle as its press corner and its end corner; the end stays null until the first
     * move.
     */
    public static class PointVO implements Serializable {

        /**
         * Transient because writeObject and readObject below store the corners by hand.
         */
        private transient Point startPaint;
        private transient Point endPaint;

        public PointVO() {
        }

        public PointVO(Point startPaint, Point endPaint) {
            this.startPaint = startPaint;
            this.endPaint = endPaint;
        }

        public Point getEndPaint() {
            return endPaint;
        }

        public Point getStartPaint() {
            return startPaint;
        }

        public void setEndPaint(Point endPaint) {
            this.endPaint = endPaint;
        }

        public void setStartPaint(Point startPaint) {
            this.startPaint = startPaint;
        }

        /**
         * Per corner the stream holds a presence flag, then x and y only when present; readObject
         * must read in the same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            writePoint(out, startPaint);
            writePoint(out, endPaint);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            startPaint = readPoint(in);
            endPaint = readPoint(in);
        }

        private static void writePoint(ObjectOutputStream out, Point p) throws IOException {
            out.writeBoolean(p != null);
            if (p != null) {
                out.writeInt(p.x);
                out.writeInt(p.y);
            }
        }

        /**
         * Example: a false flag yields null, so a rectangle without an end comes back without one.
         */
        private static Point readPoint(ObjectInputStream in) throws IOException {
            if (!in.readBoolean()) {
                return null;
            }
            int x = in.readInt();
            int y = in.readInt();
            return new Point(x, y);
        }
    }
}
