/*
 * Draws the scanner overlay above the camera preview: a dimmed mask outside the frame rectangle,
 * L-shaped corner marks, and a tinted line bitmap that sweeps from the frame's top to its bottom
 * every 2.5 s. A repeating ValueAnimator started at construction supplies the sweep fraction and
 * invalidates at most once every 20 ms. Nothing is drawn until setFrame supplies a rectangle.
 * Touches go through a GestureDetector, and a single tap inside the frame is reported to the
 * listener in view coordinates. Result points can be collected with addResultPoint and mapped from
 * preview space to the frame by drawResultPoint, using the preview rectangle.
 */
package com.app.jagles.sdk.zxing.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.resources.ColorRes;
import app.resources.MipmapIds;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View implements GestureDetector.OnGestureListener {

    private Paint mPaint;
    private Bitmap mBitmap;
    private long mLastDrawTime;
    private GestureDetector mGestureDetector;
    private float mCurrentValue;

    private Rect mFrame;
    private Rect mPreviewFrame;
    private ValueAnimator mAnimator;

    private OnFrameTapListener mOnFrameTapListener;
    private List<ResultPoint> mResultPoints;
    private List<ResultPoint> mLastResultPoints;

    private static final int MAX_RESULT_POINTS = 20;
    private static final int POINT_SIZE = 6;
    private static final int POINT_COLOR = 0xc0ffbd21;
    private static final int LINE_HEIGHT = 20;
    private static final int MASK_COLOR = 0x60000000;

    /**
     * Length and thickness, in pixels, of each arm of a corner mark.
     */
    private static final int COR_LENGTH = 55 ;
    private static final int COR_WIDTH = 12 ;

    public interface OnFrameTapListener{
        void onFrameTap(Point point);
    }

    public ViewfinderView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * Each corner is two filled rectangles forming an L drawn inside the frame; for example, the
     * top-left vertical arm covers left..left+12 by top..top+55.
     */
    private void drawFrameBounds(Canvas canvas, Rect frame){
        mPaint.setColor(getResources().getColor(ColorRes.src_c1));
        mPaint.setStyle(Paint.Style.FILL);

        int left = frame.left;
        int top = frame.top;

        int right = frame.right;
        int bottom = frame.bottom;

        //左上
        canvas.drawRect(left, top, left + COR_WIDTH, top + COR_LENGTH, mPaint);
        canvas.drawRect(left, top, left + COR_LENGTH, top + COR_WIDTH, mPaint);
        //右上
        canvas.drawRect(right - COR_WIDTH, top, right, top + COR_LENGTH, mPaint);
        canvas.drawRect(right - COR_LENGTH, top, right, top + COR_WIDTH, mPaint);
        //左下
        canvas.drawRect(left, bottom - COR_LENGTH, left + COR_WIDTH, bottom, mPaint);
        canvas.drawRect(left, bottom - COR_WIDTH, left + COR_LENGTH, bottom, mPaint);
        //右下
        canvas.drawRect(right - COR_WIDTH, bottom - COR_LENGTH, right, bottom, mPaint);
        canvas.drawRect(right - COR_LENGTH, bottom - COR_WIDTH, right, bottom, mPaint);
    }

    /**
     * Left and right strips span only frame.top to frame.bottom, so no strip overlaps another and
     * the translucent colour is never darkened twice.
     */
    private void drawMask(Canvas canvas, Rect frame){
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, canvas.getWidth(), frame.top, mPaint); //top
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint); //left
        canvas.drawRect(frame.right, frame.top, canvas.getWidth(), frame.bottom, mPaint); //right
        canvas.drawRect(0, frame.bottom, canvas.getWidth(), canvas.getHeight(), mPaint); //bottom
    }

    private void drawResultPoint(Canvas canvas, Rect frame, Rect previewFrame){
        // Maps preview-space points into the frame; for example, a frame 600 wide over a preview
        // 1200 wide gives scaleX 0.5, so a point at x=400 is drawn at frame.left + 200.
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();

        List<ResultPoint> currentPossible = mResultPoints;
        List<ResultPoint> currentLast = mLastResultPoints;
        // Each pass swaps in a new empty list and keeps the drawn list as the last one, so points
        // appear once at alpha 160 and then once more at alpha 80 with half the radius before
        // being dropped.
        if (currentPossible.isEmpty()) {
            mLastResultPoints = null;
        } else {
            mResultPoints = new ArrayList<>(5);
            mLastResultPoints = currentPossible;
            mPaint.setAlpha(160);
            mPaint.setColor(POINT_COLOR);
            synchronized (currentPossible) {
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                            frame.top + (int) (point.getY() * scaleY),
                            POINT_SIZE,
                            mPaint);
                }
            }
        }
        if (currentLast != null) {
            mPaint.setAlpha(80);
            mPaint.setColor(POINT_COLOR);
            synchronized (currentLast) {
                float radius = POINT_SIZE / 2.0f;
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                            frame.top + (int) (point.getY() * scaleY),
                            radius, mPaint);
                }
            }
        }

        // Request another update of the frame area after 80 ms.
        postInvalidateDelayed(80L,
                frame.left - POINT_SIZE,
                frame.top - POINT_SIZE,
                frame.right + POINT_SIZE,
                frame.bottom + POINT_SIZE);
    }

    private void drawScanLine(Canvas canvas, Rect rect){
        // The sweep fraction times the frame height minus the line height; for example, a 500 px
        // tall frame at 0.5 gives offset 240, so the line spans top+240 to top+260, and at 1.0 its
        // bottom meets the frame's bottom.
        int offset = (int)((rect.bottom - rect.top - LINE_HEIGHT) * mCurrentValue);

        Rect TargetRect = new Rect();
        TargetRect.left = rect.left;
        TargetRect.right = rect.right;
        TargetRect.top = rect.top + offset;
        TargetRect.bottom = TargetRect.top + LINE_HEIGHT;

        Paint paint = new Paint();
        // SRC_ATOP recolours the bitmap with the theme colour while keeping the bitmap's own alpha
        // shape.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getResources().getColor(
                ColorRes.src_c1), PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(colorFilter);

        canvas.drawBitmap(mBitmap, null, TargetRect, paint);
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mResultPoints = new ArrayList<>(5);
        mGestureDetector = new GestureDetector(this);
        mBitmap = BitmapFactory.decodeResource(getResources(), MipmapIds.icon_add_scan);

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(2500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentValue = (float) valueAnimator.getAnimatedValue();

                long now = System.currentTimeMillis();
                // Limits redraws to about 50 per second, however often the animator updates.
                if(now - mLastDrawTime > 20){
                    mLastDrawTime = now;
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Synchronized on the list object, the same monitor drawResultPoint holds while drawing from
     * it.
     */
    public void addResultPoint(ResultPoint point) {
        List<ResultPoint> points = mResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            // On the 21st point, size - 10 = 11 of the oldest points are removed, leaving the
            // newest 10.
            if (size > MAX_RESULT_POINTS) {
                // trim it
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("dev", "onDown: ");
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mFrame != null) {
            drawMask(canvas, mFrame);
            drawFrameBounds(canvas, mFrame);
            drawScanLine(canvas, mFrame);
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("dev", "onShowPress: ");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        Log.d("dev", "onSingleTapUp: x = " + x + ", y = " + y);

        // Bounds are inclusive on all sides, and the coordinates are truncated to whole pixels
        // before being passed on.
        if(mFrame != null && mOnFrameTapListener != null &&
                x>= mFrame.left && x<= mFrame.right && y>= mFrame.top && y<= mFrame.bottom){
            Point point = new Point();
            point.x = (int)x;
            point.y = (int)y;
            mOnFrameTapListener.onFrameTap(point);

            return true;
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Stops the sweep and frees the line bitmap.
     */
    public void release(){
        if(mAnimator != null){
            mAnimator.cancel();
        }

        if(mBitmap != null){
            mBitmap.recycle();
        }
    }

    public void setFrame(Rect frame) {
        this.mFrame = frame;
    }

    public void setOnFrameTapListener(OnFrameTapListener onFrameTapListener) {
        this.mOnFrameTapListener = onFrameTapListener;
    }

    public void setPreviewFrame(Rect frame) {
        this.mPreviewFrame = frame;
    }
}
