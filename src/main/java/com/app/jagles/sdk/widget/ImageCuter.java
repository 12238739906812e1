/*
 * Draws a translucent dark overlay with a round hole that the user drags and pinches to mark a
 * circular crop area. Once the view has a size, an offscreen ARGB bitmap of that size is created,
 * and each frame is built there before being copied to the screen. The overlay is filled, the hole
 * is cleared through a CLEAR transfer mode, an optional center dot is painted and a border ring is
 * stroked. Touches pass through a 500 ms double-tap check, then a ScaleGestureDetector that
 * changes mScale and a GestureDetector whose scrolls move the offsets. Both paths rebuild the
 * square around the hole in resetRect and report to the listener. The hole has no size until
 * setMaxDiameter is given, because its radius is mMaxDiameter * mScale / 2.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.app.jagles.sdk.utils.DisplayUtil;

/**
 * 图片剪切画面
 */

public class ImageCuter extends View implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
    /**
     * Uses the CLEAR transfer mode, so whatever it draws on the offscreen canvas becomes fully
     * transparent.
     */
    private Paint mPaint;
    private int mBackgroundColor;
    /**
     * Null until a laid-out size is known and again after clearBack; onDraw checks this canvas to
     * decide whether it can draw.
     */
    private Canvas mBackCanvas;
    private Bitmap mBackBitmap;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private RectF mRectF;
    private RectF mCenterRectF;
    private Paint mCenterPaint;
    private float mCenterRadius;
    private float mCenterX;
    private float mCenterY;
    /**
     * Center of the hole in view pixels; resetRect builds the hole's square around this point.
     */
    private float mOffsetX;
    private float mOffsetY;
    /**
     * Set when a pinch begins and cleared only on ACTION_UP; while it is set, scrolls are ignored,
     * so lifting fingers after a pinch does not drag the hole.
     */
    private boolean mIsDoublePointer;
    /**
     * Bounds that limitOffset clamps the center to after a drag; checkScale reads only the max
     * values.
     */
    private float mMaxOffsetX;
    private float mMaxOffsetY;
    private float mMinOffsetX;
    private float mMinOffsetY;
    /**
     * Hole diameter in pixels at mScale 1; onScale(boolean) keeps mScale between 0.1 and 1.
     */
    private float mMaxDiameter;
    private float mScale;
    /**
     * Square that bounds the hole, recomputed only in resetRect.
     */
    private float mRectLeft;
    private float mRectTop;
    private float mRectRight;
    private float mReBottom;
    /**
     * Pinch sensitivity: a span change equal to mMaxDiameter moves mScale by 3.
     */
    private float mFactor;
    private float mBorderWidth;
    private int mBorderColor;
    private Paint mBorderPaint;
    private RectF mBorderRectF;
    private OnTouchEventListener mTouchListener;
    /**
     * True once a DOWN has been taken as a double tap; it blocks pinch scaling until the next
     * DOWN.
     */
    private boolean mCatchDoubleTab;
    private boolean mDrawCenter;
    /**
     * Time of the last DOWN in milliseconds; it is reset to 0 after a double tap so that a third
     * tap starts a new pair.
     */
    private long mLastDown;

    public ImageCuter(Context context) {
        super(context);
        init(context, null);
    }

    public ImageCuter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageCuter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mBackgroundColor = Color.parseColor("#7F000000");
        mBorderColor = Color.parseColor("#FF36C4B5");
        mScale = 1f;
        mFactor = 3f;
        mIsDoublePointer = false;
        mCatchDoubleTab = false;
        mDrawCenter = true;
        // Border width of 1 dp and dot radius of 3 dp are turned into pixels once here.
        mBorderWidth = DisplayUtil.dip2px(context, 1f);
        mCenterRadius = DisplayUtil.dip2px(context, 3f);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, this);
        mRectF = new RectF();
        mBorderRectF = new RectF();
        mCenterRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setColor(mBorderColor);
        mCenterPaint.setStyle(Paint.Style.FILL);
        initBitmap();
    }

    private void initBitmap() {
        // Posted so it runs after layout; if the size is still zero it gives up and is tried again
        // only when setVisibility finds no bitmap.
        post(new Runnable() {
            @Override
            public void run() {
                if (getWidth() == 0 || getHeight() == 0) return;
                mBackBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mBackCanvas = new Canvas(mBackBitmap);
                // Brings the hole square in line with the current offsets before the first frame.
                resetRect();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackCanvas == null) {
            // With no bitmap yet, a fully transparent color is drawn, leaving what is behind the
            // view visible.
            canvas.drawColor(Color.parseColor("#00FFFFFF"));
            return;
        } else if (getVisibility() == View.INVISIBLE) {
            return;
        }
        // The order matters: the overlay must exist before the hole clears it, and the border
        // comes last so that clearing does not erase it.
        drawBackground();
        drawRoundRect();
        drawBorder(mBackCanvas);
        canvas.drawBitmap(mBackBitmap, 0, 0, null);
    }

    private void drawBackground() {
        // Erasing first stops the translucent overlay from stacking on the last frame and
        // darkening with each redraw.
        mBackBitmap.eraseColor(Color.TRANSPARENT);
        mBackCanvas.drawColor(mBackgroundColor);
    }

    private void drawRoundRect() {
        mRectF.set(mRectLeft, mRectTop, mRectRight, mReBottom);
        // Corner radii of half the width and half the height turn the rounded rect into a circle,
        // whose pixels the CLEAR paint makes transparent.
        mBackCanvas.drawRoundRect(mRectF, (mRectF.right - mRectF.left) / 2, (mRectF.bottom - mRectF.top) / 2, mPaint);
        if (mDrawCenter) {
            // Gap from the square's edge to the dot, which centers the dot: a width of 200 and a
            // radius of 6 give 94, so the dot spans 94 to 106.
            float distance = (mRectF.right - mRectF.left - mCenterRadius * 2) / 2;
            mCenterRectF.set(mRectF.left + distance, mRectF.top + distance, mRectF.left + distance + mCenterRadius * 2, mRectF.top + distance + mCenterRadius * 2);
            mBackCanvas.drawRoundRect(mCenterRectF, mCenterRadius, mCenterRadius, mCenterPaint);
        }
    }

    private void drawBorder(Canvas canvas) {
        // Inset by half the stroke width so the whole stroke sits inside the hole's edge, e.g. 1.5
        // px for a 3 px stroke.
        mBorderRectF.set(mRectLeft + mBorderWidth / 2, mRectTop + mBorderWidth / 2, mRectRight - mBorderWidth / 2, mReBottom - mBorderWidth / 2);
        canvas.drawRoundRect(mBorderRectF, (mBorderRectF.right - mBorderRectF.left) / 2, (mBorderRectF.bottom - mBorderRectF.top) / 2, mBorderPaint);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scales only during a pinch that was not started by a double tap.
        if (mIsDoublePointer && !mCatchDoubleTab) {
            float span = detector.getCurrentSpan();
            if (span > detector.getPreviousSpan()) {
                // The growth in span is scaled by mFactor / mMaxDiameter: a diameter of 600 and 20
                // px more span add 20 * 3 / 600 = 0.1.
                mScale += (span - detector.getPreviousSpan()) * mFactor / mMaxDiameter;
            } else {
                mScale -= (detector.getPreviousSpan() - span) * mFactor / mMaxDiameter;
            }
            // Clamps the new scale, notifies the listener as a touch change and redraws.
            onScale(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mIsDoublePointer = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives distances as previous minus current, so subtracting them moves the
        // center along with the finger.
        if (!mIsDoublePointer) {
            mOffsetX -= distanceX;
            mOffsetY -= distanceY;
            limitOffset();
            resetRect();
            invalidate();
            if (mTouchListener != null) {
                // Reports the center after clamping and after resetRect has updated it.
                mTouchListener.onScroll(mCenterX, mCenterY);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 将偏移量控制在一定范围
     */
    private void limitOffset() {
        // Each axis is clamped to [min, max]; if min exceeds max, max wins because it is checked
        // last.
        if (mOffsetX < mMinOffsetX) {
            mOffsetX = mMinOffsetX;
        }
        if (mOffsetY < mMinOffsetY) {
            mOffsetY = mMinOffsetY;
        }
        if (mOffsetX > mMaxOffsetX) {
            mOffsetX = mMaxOffsetX;
        }
        if (mOffsetY > mMaxOffsetY) {
            mOffsetY = mMaxOffsetY;
        }
    }

    /**
     * Returns false if the circle at this scale would pass ±mMaxOffset/2 around the current offset
     * on any side: a max of 1000, an offset of 300 and a radius of 250 give 550 > 500, so false.
     */
    private boolean checkScale(float scale) {
        float radius = mMaxDiameter * scale / 2f;

        if (mOffsetX + radius > mMaxOffsetX / 2) {
            return false;
        }
        if (mOffsetX - radius < -mMaxOffsetX / 2) {
            return false;
        }
        if (mOffsetY + radius > mMaxOffsetY / 2) {
            return false;
        }
        if (mOffsetY - radius < -mMaxOffsetY / 2) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ending the gesture clears the pinch flag, so the next one-finger gesture can drag
            // again.
            mIsDoublePointer = false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mCatchDoubleTab = false;
            // A DOWN within 500 ms of the previous one counts as a double tap only when a listener
            // is set; returning false on DOWN makes the view miss the rest of that gesture.
            if (System.currentTimeMillis() - mLastDown <= 500 && mTouchListener != null) {
                mTouchListener.onDoubleTab();
                mLastDown = 0;
                mCatchDoubleTab = true;
                mIsDoublePointer = false;
                return false;
            }
            mLastDown = System.currentTimeMillis();
        }
        // The scale detector runs first, so onScaleBegin can set mIsDoublePointer before onScroll
        // reads it on the same event.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 重置裁剪框
     */
    private void resetRect() {
        // Builds a square of side mMaxDiameter * mScale centered on the offsets: a diameter of
        // 600, scale 0.5 and offset (400, 300) give 250..550 by 150..450.
        float radius = mMaxDiameter * mScale / 2f;
        mRectLeft = mOffsetX - radius;
        mRectRight = mOffsetX + radius;
        mRectTop = mOffsetY - radius;
        mReBottom = mOffsetY + radius;
        //中心点为裁剪框的中点
        mCenterX = mRectLeft + radius;
        mCenterY = mRectTop + radius;
    }

    private void onScale(boolean touch) {
        // Clamps the scale to 0.1..1 before notifying, so the listener always sees the clamped
        // value.
        if (mScale > 1) {
            mScale = 1;
        }
        if (mScale < 0.1) {
            mScale = 0.1f;
        }
        if (mTouchListener != null) {
            mTouchListener.onScale(mScale, touch);
        }
        resetRect();
        invalidate();
    }

    /**
     * After this the view draws transparent until setVisibility rebuilds the bitmap.
     */
    public void clearBack() {
        if (mBackBitmap != null) {
            mBackBitmap.recycle();
            mBackBitmap = null;
            mBackCanvas = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mBackBitmap == null) {
            initBitmap();
        }
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Passes touch = false so the listener can tell a set scale from one made by a pinch.
     */
    public void setScale(float mScale) {
        this.mScale = mScale;
        onScale(false);
        invalidate();
    }

    public float getCenterX() {
        return mCenterX;
    }

    /**
     * Only stores the value; the next resetRect overwrites it with the center taken from the
     * offsets.
     */
    public void setCenterX(float mCenterX) {
        this.mCenterX = mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float mCenterY) {
        this.mCenterY = mCenterY;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    /**
     * The value is not run through limitOffset, so it may lie outside the min and max bounds.
     */
    public void setOffsetX(float mOffsetX) {
        this.mOffsetX = mOffsetX;
        resetRect();
        invalidate();
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(float mOffsetY) {
        this.mOffsetY = mOffsetY;
        resetRect();
        invalidate();
    }

    public float getMaxOffsetX() {
        return mMaxOffsetX;
    }

    public void setMaxOffsetX(float mMaxOffsetX) {
        this.mMaxOffsetX = mMaxOffsetX;
        resetRect();
        invalidate();
    }

    public float getMaxOffsetY() {
        return mMaxOffsetY;
    }

    public void setMaxOffsetY(float mMaxOffsetY) {
        this.mMaxOffsetY = mMaxOffsetY;
        resetRect();
        invalidate();
    }

    public float getMinOffsetX() {
        return mMinOffsetX;
    }

    /**
     * Does not redraw; the new bound takes effect on the next drag.
     */
    public void setMinOffsetX(float mMinOffsetX) {
        this.mMinOffsetX = mMinOffsetX;
    }

    public float getMinOffsetY() {
        return mMinOffsetY;
    }

    public void setMinOffsetY(float mMinOffsetY) {
        this.mMinOffsetY = mMinOffsetY;
    }

    public float getMaxDiameter() {
        return mMaxDiameter;
    }

    public void setMaxDiameter(float mMaxDiameter) {
        this.mMaxDiameter = mMaxDiameter;
        resetRect();
        invalidate();
    }

    public void setTouchListener(OnTouchEventListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * Does not redraw; the change shows on the next frame.
     */
    public void setDrawCenter(boolean mDrawCenter) {
        this.mDrawCenter = mDrawCenter;
    }

    /**
     * onScale gets the clamped scale and whether it came from a pinch; onScroll gets the hole
     * center in view pixels.
     */
    public interface OnTouchEventListener {
        void onScale(float scale, boolean touch);

        void onScroll(float centerX, float centerY);

        void onDoubleTab();
    }
}
