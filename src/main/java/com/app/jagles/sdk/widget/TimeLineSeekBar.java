/*
 * Draws a vertical slider: a nine-patch background scaled to the view's height, plus a dot that
 * can be dragged up and down. The dot's Y position inside a margin band maps to a 0 to 100
 * progress value, which is sent to the listener on every drag step. setProgress runs the same
 * mapping in reverse and turns on visibility, and nothing is drawn until it is called. Bitmaps and
 * drag limits are built on the first draw with a nonzero size and refreshed on each draw after
 * that.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.resources.MipmapIds;

import com.app.jagles.activity.util.DensityUtil;

public class TimeLineSeekBar extends View {
    /**
     * Marks that the current touch began on the dot; 0 means no drag is active.
     */
    private static final int CATCH_TYPE_DOT = 11;
    private int mCatchType;
    private Bitmap mIndicatorBitmap;
    private Bitmap mDotBitmap;
    /**
     * Together with mMaxY, bounds the dot's top edge; mMoveY holds its current top edge.
     */
    private float mMinY;
    private float mMaxY;
    private float mMoveY;
    private int mMinX;
    private int mMaxX;
    private int mProgress;
    private SeekBarListener mListener;
    private boolean mShowing;

    public TimeLineSeekBar(Context context) {
        super(context);
    }

    public TimeLineSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initBitmap(int w, int h) {
        // The nine-patch is rendered at its intrinsic size, then scaled to the view height while
        // keeping its aspect; 40x200 at height 400 becomes 80 wide.
        if (w == 0 || h == 0) return;
        if (mIndicatorBitmap == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), MipmapIds.icon_zoom_bj);
            byte[] chunk = bitmap.getNinePatchChunk();
            Drawable drawable = new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
            bitmap = drawable2Bitmap(drawable);
            //计算宽度
            w = (int) (((float) h / bitmap.getHeight()) * bitmap.getWidth());
            mIndicatorBitmap = bitmap;
            mIndicatorBitmap = zoomImg(bitmap, w, h);
            Bitmap dot = BitmapFactory.decodeResource(getResources(), MipmapIds.icon_slip_button);
            // The dot is square and 6dp narrower than the indicator.
            mDotBitmap = zoomImg(dot, w - (int) (DensityUtil.dpToPx(getContext(), 6)), w - (int) (DensityUtil.dpToPx(getContext(), 6)));
        }
        mMinX = 0;
        mMaxX = this.getMeasuredWidth();
        // Leaves an 11% margin at the top and keeps the dot's bottom 11% above the bottom; height
        // 400 with a 60-pixel dot gives a range of 44 to 296.
        mMinY = h * 0.11f;
        mMaxY = h - mMinY - mDotBitmap.getHeight();
    }

    private boolean isShowing() {
        return mShowing;
    }

    private void setShowing(boolean showing) {
        mShowing = showing;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIndicatorBitmap != null) {
            mIndicatorBitmap.recycle();
            // Nulled so the next onDraw decodes both bitmaps again.
            mIndicatorBitmap = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whether the dot is grabbed is decided only on touch-down and cleared on release, so
        // moves that start away from the dot do nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                catchType(event);
                break;
            case MotionEvent.ACTION_UP:
                mCatchType = 0;
                break;
        }
        handEvent(event);
        return true;
    }

    private void catchType(MotionEvent event) {
        if (mCatchType != CATCH_TYPE_DOT) {
            // The grab zone runs from 4dp above the dot's top edge down to its bottom edge.
            if (event.getY() >= (mMoveY - DensityUtil.dpToPx(getContext(), 4)) && event.getY() <= mMoveY + mDotBitmap.getHeight())
                mCatchType = CATCH_TYPE_DOT;
        }
    }

    private void handEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && mCatchType == CATCH_TYPE_DOT) {
            // The finger's Y becomes the dot's top edge, clamped to the allowed range.
            mMoveY = event.getY();
            limitY();
            // With a range of 44 to 296 and Y 170, progress is 126/252*100 = 50, truncated to an
            // int.
            mProgress = (int) ((mMoveY - mMinY) / (mMaxY - mMinY) * 100);
            if (mListener != null)
                mListener.onTimeLineSeekProgress(mProgress);
            invalidate();
        }
    }

    private void limitY() {
        if (mMoveY < mMinY) mMoveY = mMinY;
        if (mMoveY > mMaxY) mMoveY = mMaxY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initBitmap(getMeasuredWidth(), getMeasuredHeight());
        drawIndicator(canvas);
    }

    private void drawDot(Canvas canvas) {
        if (mDotBitmap != null && isShowing()) {
            int left = this.getMeasuredWidth() / 2 - mDotBitmap.getWidth() / 2;
            canvas.drawBitmap(mDotBitmap, left, mMoveY, new Paint());
        }
    }

    private void drawIndicator(Canvas canvas) {
        if (mIndicatorBitmap != null && isShowing()) {
            // Both bitmaps are centered horizontally, the indicator from the top edge, and the dot
            // is drawn only together with it.
            int left = this.getMeasuredWidth() / 2 - mIndicatorBitmap.getWidth() / 2;
            canvas.drawBitmap(mIndicatorBitmap, left, 0, new Paint());
            drawDot(canvas);
        }
    }

    public void setProgress(int progress) {
        // Inverse of the drag mapping; before the first draw both limits are 0, so the dot sits at
        // 0.
        mMoveY = mMinY + (mMaxY - mMinY) * progress / 100f;
        limitY();
        mShowing = true;
        if (isShowing())
            invalidate();
    }

    /**
     * Scales to the exact size with separate x and y factors, using filtering.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 图片源
        Bitmap bitmap = bm;
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public void setListener(SeekBarListener listener) {
        mListener = listener;
    }

    public interface SeekBarListener {
        void onTimeLineSeekProgress(int progress);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 使用 ARGB_8888 颜色格式
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    private int getProgress() {
        return mProgress;
    }
}
