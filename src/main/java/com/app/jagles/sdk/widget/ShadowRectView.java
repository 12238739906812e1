/*
 * Draws a translucent rectangle with an optional border, corner icons and centred text. The user
 * moves it by dragging its inside and resizes it by dragging three of its corners. Touches go
 * through a GestureDetector: onDown picks the handle and onScroll changes offset and size. The
 * limit methods then clamp these to the min/max sizes and to the area that starts at the min
 * offsets, and resetRect rebuilds the drawn rectangle, icon positions and scales and notifies the
 * listener. The three icons are decoded on a private HandlerThread and added to a shared list
 * under the view's lock, and a main-thread handler triggers the redraw. In the done status only
 * the top-right icon reacts, and a quick tap on it reports an edit click.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.resources.MipmapIds;

import com.app.jagles.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGestureListener itself, so the detector created in init calls straight back into
 * this view's onDown and onScroll.
 */
public class ShadowRectView extends View implements GestureDetector.OnGestureListener {

    /**
     * 区域编辑状态
     */
    public static final int STATUS_EDIT = 1;
    /**
     * 区域完成状态
     */
    public static final int STATUS_DONE = 2;
    /**
     * 触摸监听
     */
    private OnTouchEventListener mListener;
    /**
     * 手势检测
     */
    private GestureDetector mGestureDetector;
    /**
     * 当前点击时间
     */
    private long mTouchDownTime = 0;
    /**
     * 当前触摸的控制点编号
     */
    private int mCurrentTouch = -1;
    /**
     * 当前操作控件状态
     */
    private int mCurrentStatus = STATUS_EDIT;
    /**
     * Last scroll deltas from onScroll, positive when the finger moves left or up; limitOffsetX
     * and limitOffsetY read them to stop growth once the far edge is reached.
     */
    private float mDistanceX;
    private float mDistanceY;
    /**
     * 控制点触摸有效偏移量
     */
    private float mTouchDeviation;
    /**
     * 屏幕缩放比例，为所占整体的多少 0-1.0
     */
    private float mScaleX = 0.2f;
    /**
     * 屏幕缩放比例，为所占整体的多少 0-1.0
     */
    private float mScaleY = 0.15f;
    /**
     * 矩形左上角X坐标
     */
    private float mOffsetX;
    /**
     * 矩形左上角Y坐标
     */
    private float mOffsetY;
    /**
     * 绘制缩放后矩形的宽
     */
    private float mRectWidth;
    /**
     * 绘制缩放后矩形的高
     */
    private float mRectHeight;
    /**
     * 矩形所处的最小x偏移量
     */
    private float mMinOffsetX;
    /**
     * 矩形所处的最小y偏移量
     */
    private float mMinOffsetY;
    /**
     * 矩形所处最小宽
     */
    private float mMinWidth;
    /**
     * 矩阵所处最小高
     */
    private float mMinHeight;
    /**
     * 矩阵所处最大宽
     */
    private float mMaxWidth;
    /**
     * 矩形所处最大高
     */
    private float mMaxHeight;
    /**
     * 四顶点
     */
    private List<float[]> mVertex;
    /**
     * 图片宽度
     */
    private float mBitmapW;
    /**
     * 图片高度
     */
    private float mBitmapH;
    /**
     * 背景画笔
     */
    private Paint mBackPaint;
    /**
     * 边框画笔
     */
    private Paint mBorderPaint;
    /**
     * 图像画笔
     */
    private Paint mBitmapPaint;
    /**
     * 内容画笔
     */
    private Paint mContentPaint;


    /**
     * 背景颜色
     */
    private int mBackgroundColor = Color.parseColor("#7F000000");
    /**
     * 边框颜色
     */
    private int mBorderColor = Color.parseColor("#FF36C4B5");
    /**
     * 内容颜色
     */
    private int mContextColor =Color.WHITE;
    /**
     * 绘制矩形
     */
    private RectF mRectF;
    /**
     * 边框内部内容
     */
    private String mContent;
    /**
     * 四端顶点图片
     */
    private List<Bitmap> mVertexBitmap = new ArrayList<>();
    /**
     * Handler on mHandlerThread's looper; icon decoding is posted here so it stays off the UI
     * thread.
     */
    private Handler mHandler;
    /**
     * Also used as an identity check in BitmapLoaderRunnable: once release nulls it or a reattach
     * replaces it, late loads are dropped.
     */
    private HandlerThread mHandlerThread;
    /**
     * When false, drawRect paints only the fill and skips the border stroke.
     */
    private boolean mEnableBorder = true;

    /**
     * Every constructor ends in init, which starts the loader thread, so each instance owns one
     * thread until it is detached.
     */
    public ShadowRectView(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The starting rectangle is computed in a posted runnable because the measured size is not
     * known yet during construction.
     */
    private void init(Context context, AttributeSet attrs) {
        mHandlerThread = new HandlerThread("");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // Icons are square, which resetRect relies on when it uses half the width for both
        // coordinates.
        mBitmapW = DisplayUtil.dip2px(context, 15);
        mBitmapH = DisplayUtil.dip2px(context, 15);

        // Half the side of the square hit box around each corner, so a corner catches touches
        // within a 30dp-wide square.
        mTouchDeviation = DisplayUtil.dip2px(context, 15);
        mRectF = new RectF();
        mVertex = new ArrayList<>();
        // Four icon positions in the order top-left, top-right, bottom-left, bottom-right; touch
        // codes 1 to 4 map to indices 0 to 3.
        for (int i = 0; i < 4; i++) {
            mVertex.add(new float[2]);
        }

        mGestureDetector = new GestureDetector(context, this);
        mBackPaint = new Paint();
        mBitmapPaint = new Paint();
        mBorderPaint = new Paint();
        mContentPaint = new Paint();

        mBackPaint.setColor(mBackgroundColor);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DisplayUtil.dip2px(context, 1));

        mContentPaint.setAntiAlias(true);
        mContentPaint.setColor(mContextColor);
        mContentPaint.setTextSize(DisplayUtil.sp2px(context, 14));
        post(new Runnable() {
            @Override
            public void run() {
                //初始宽度为控件宽度乘以缩放比例
                mRectWidth = getMeasuredWidth() * mScaleX;
                //初始高度为控件高度乘以缩放比例
                mRectHeight = getMeasuredHeight() * mScaleY;
                //初始X坐标
                mOffsetX = getMeasuredWidth() / 2 - mRectWidth / 2;
                //初始Y坐标
                mOffsetY = getMeasuredHeight() / 2 - mRectHeight / 2;

                // Example: a 1000x600 view gives a 200 by 90 rectangle at (400, 255); the integer
                // halving drops half a pixel on odd sizes. resetRect divides by the max sizes, so
                // they need nonzero values before this runs or the scales are not finite.
                resetRect();
            }
        });
        // Loading starts at construction; onAttachedToWindow only reloads after a detach has
        // released the thread.
        createBitmap();
    }

    /**
     * 根据手指接触屏幕点坐标判定当前是否生效
     */
    private boolean catchTouchEvent(MotionEvent e) {
        // 左上角控制点
        if (isCatch(e, mRectF.left, mRectF.top)) {
            // Corners are tested before the inside and in this order, so when hit boxes overlap on
            // a small rectangle the earlier corner wins. Codes: 1 top-left, 2 top-right, 3
            // bottom-left, 4 bottom-right, 0 inside; a miss leaves the value unchanged, normally
            // -1 from the last ACTION_UP.
            mCurrentTouch = 1;
        }
        // 右上角控制点
        else if (isCatch(e, mRectF.right, mRectF.top)) {
            mCurrentTouch = 2;
        }
        // 左下角控制点
        else if (isCatch(e, mRectF.left, mRectF.bottom)) {
            mCurrentTouch = 3;
        }
        // 右下角控制点
        else if (isCatch(e, mRectF.right, mRectF.bottom)) {
            mCurrentTouch = 4;
        }
        // 内部区域移动
        else if (e.getX() >= mRectF.left && e.getX() <= mRectF.right && e.getY() >= mRectF.top && e.getY() <= mRectF.bottom) {
            mCurrentTouch = 0;
        }
        // 不生效的点想过滤掉，防止其获取事件进行移动
        if (mCurrentStatus == STATUS_DONE && mCurrentTouch != 2) {
            // In the done status everything but the top-right corner is rejected, the inside too,
            // so the rectangle cannot move or resize. A false here makes onTouchEvent return false
            // for ACTION_DOWN, so the view gets no more events of that gesture.
            mCurrentTouch = -1;
            return false;
        } else if (mCurrentTouch < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inclusive square test; with a deviation of 45px, a touch at (x+45, y-45) still counts.
     */
    private boolean isCatch(MotionEvent e, float x, float y) {
        return e.getX() >= x - mTouchDeviation && e.getX() <= x + mTouchDeviation &&
                e.getY() >= y - mTouchDeviation && e.getY() <= y + mTouchDeviation;
    }

    /**
     * Main-looper handler so the loader thread can request invalidate; what value 1 is the only
     * message acted on.
     */
    final Handler mRefreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            }
        }
    };

    /**
     * The single HandlerThread runs posts in order, so the list fills as drag, confirm and delete
     * icon at indices 0, 1 and 2, which drawVertex depends on.
     */
    private void createBitmap() {
        if (mHandler == null) {
            return;
        }

        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, MipmapIds.icon_drag_btn));
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, MipmapIds.icon_determine_modify));
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, MipmapIds.icon_delete_region));
    }

    /**
     * Turns the width, height and offset fields into the drawn rectangle; the public setters only
     * store values, so call this afterwards. Scale is size over max: 200 of 1000 gives 0.2, and
     * right = offset + 0.2 * 1000 = offset + width.
     */
    public void resetRect() {
        mScaleX = mRectWidth / getMaxWidth();
        mScaleY = mRectHeight / getMaxHeight();

        mRectF.set(mOffsetX, mOffsetY, mOffsetX + mScaleX * getMaxWidth(), mOffsetY + mScaleY * getMaxHeight());

        // 左上角控制点
        mVertex.get(0)[0] = mOffsetX - mBitmapW / 2;
        // Each icon's top-left sits half an icon up and left of its corner, centring it there.
        mVertex.get(0)[1] = mOffsetY - mBitmapW / 2;
        // 右上角控制点
        mVertex.get(1)[0] = mOffsetX + mRectWidth - mBitmapW / 2;
        mVertex.get(1)[1] = mOffsetY - mBitmapW / 2;
        // 左下角控制点
        mVertex.get(2)[0] = mOffsetX - mBitmapW / 2;
        mVertex.get(2)[1] = mOffsetY + mRectHeight - mBitmapW / 2;
        // 右下角控制点
        mVertex.get(3)[0] = mOffsetX + mRectWidth - mBitmapW / 2;
        mVertex.get(3)[1] = mOffsetY + mRectHeight - mBitmapW / 2;

        // The listener fires on every reset, including each scroll step and the first layout.
        if (null != mListener) {
            mListener.onRectChange(this);
        }
        invalidate();
    }

    /**
     * Clamps the height to [mMinHeight, mMaxHeight]; returns true only when no clamp happened.
     */
    private boolean limitHeight(boolean limitOffsetY) {
        //最小高度限制
        if (mRectHeight < mMinHeight) {
            // With the flag true (top edge dragged), the shortfall is taken from the top so the
            // bottom stays put: min 100, height 60, top 300 gives height 100 and top 260, bottom
            // still 360.
            float tempH = mMinHeight - mRectHeight;
            mRectHeight = mMinHeight;
            //修改偏移
            if (limitOffsetY) {
                mOffsetY -= tempH;
            } else {
                //只修改高度，Y轴偏移不变
                mOffsetY = mRectF.top;
            }
            return false;
        }
        //最大高度限制
        if (mRectHeight > mMaxHeight) {
            // The max clamp trims only the size and leaves the offset, so the far edge comes back
            // inward.
            mRectHeight = mMaxHeight;
            return false;
        }
        return true;
    }

    /**
     * Horizontal counterpart of limitHeight. Example for a top-left drag with min 100: width 200
     * at 400, finger moves right 150, so offset 550 and width 50. The shortfall of 50 then pulls
     * the offset to 500 and the right edge stays at 600.
     */
    private boolean limitWidth(boolean limitOffsetX) {
        //最小宽度限制
        if (mRectWidth < mMinWidth) {
            float tempW = mMinWidth - mRectWidth;
            mRectWidth = mMinWidth;
            if (limitOffsetX) {
                mOffsetX -= tempW;
            } else {
                mOffsetX = mRectF.left;
            }
            return false;
        }
        //最大宽度限制
        if (mRectWidth > mMaxWidth) {
            mRectWidth = mMaxWidth;
            return false;
        }
        return true;
    }

    /**
     * Keeps the rectangle inside [mMinOffsetX, mMinOffsetX + mMaxWidth]. With limitW true
     * (moving), the width is kept and the offset shifted back. With false (edge drag), the
     * opposite edge is held via mRectF.right or the width is shrunk. Returns true only if nothing
     * was clamped; onScroll applies the drag delta to the width only then.
     */
    private boolean limitOffsetX(boolean limitW) {
        //最小偏移限制
        if (mOffsetX < mMinOffsetX) {
            mOffsetX = mMinOffsetX;
            if (!limitW) {
                mRectWidth = mRectF.right - mMinOffsetX;
            }
            return false;
        }
        //最大偏移限制
        if (mOffsetX + mRectWidth > mMaxWidth + mMinOffsetX) {

            if (limitW) {
                // Example: min 0, max 1000, width 200 moved to 850 ends at 1050, so the offset
                // becomes 800.
                mOffsetX = mMaxWidth + mMinOffsetX - mRectWidth;
            } else {
                //偏移处于极限点，修改宽度
                mRectWidth = mMaxWidth + mMinOffsetX - mOffsetX;
            }
            return false;
        }
        // Right edge exactly at the limit with the finger moving right (negative distance) counts
        // as a clamp, so the caller does not widen it further. The equality holds after a previous
        // step set the width by this same formula.
        if (mRectWidth == mMaxWidth + mMinOffsetX - mOffsetX
                && mDistanceX < 0) {
            return false;
        }
        return true;
    }

    /**
     * Vertical counterpart of limitOffsetX, using mMinOffsetY, mMaxHeight and mRectF.bottom.
     */
    private boolean limitOffsetY(boolean limitH) {
        //最小偏移限制
        if (mOffsetY < mMinOffsetY) {
            mOffsetY = mMinOffsetY;
            if (!limitH) {
                mRectHeight = mRectF.bottom - mMinOffsetY;
            }
            return false;
        }
        //最大偏移限制
        if (mOffsetY + mRectHeight > mMaxHeight + mMinOffsetY) {
            if (limitH) {
                mOffsetY = mMaxHeight + mMinOffsetY - mRectHeight;
            } else {
                mRectHeight = mMaxHeight + mMinOffsetY - mOffsetY;
            }
            return false;
        }
        if (mRectHeight == mMaxHeight + mMinOffsetY - mOffsetY
                && mDistanceY < 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fill and border first, icons over the corners, text on top.
        drawRect(canvas);
        drawVertex(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        // Null or empty content draws nothing.
        if (!TextUtils.isEmpty(mContent)) {
            Rect bounds = new Rect();
            mContentPaint.getTextBounds(mContent, 0, mContent.length(), bounds);
            // Example: a 60px-wide, 20px-high string in a 200x90 rectangle at (400, 255) starts at
            // x 470 with its baseline at 310.
            canvas.drawText(mContent,
                    mRectF.left + mRectWidth / 2 - bounds.width() / 2,
                    mRectF.top + mRectHeight / 2 + bounds.height() / 2,
                    mContentPaint);
        }
    }

    /**
     * 绘制矩形框
     */
    private void drawRect(Canvas canvas) {
        canvas.drawRect(mRectF, mBackPaint);
        if (mEnableBorder) {
            canvas.drawRect(mRectF, mBorderPaint);
        }
    }

    /**
     * 绘制顶点
     */
    private synchronized void drawVertex(Canvas canvas) {
        // Synchronized with release and the loader so the list is never read while being cleared
        // or appended; nothing draws until all three icons exist.
        if (mVertexBitmap.size() < 3) {
            return;
        }
        // EDIT shows the drag icon (index 0) on three corners and the confirm icon (1) top-right;
        // any other status shows only the delete icon (2) top-right.
        Bitmap bitmap1, bitmap2, bitmap3, bitmap4;
        // 在编辑模式下，绘制所有点图标
        if (mCurrentStatus == STATUS_EDIT) {
            bitmap1 = mVertexBitmap.get(0);
        } else {
            bitmap1 = null;
        }
        bitmap2 = mCurrentStatus == STATUS_EDIT ? mVertexBitmap.get(1) : mVertexBitmap.get(2);
        // 在编辑模式下，绘制所有点图标
        if (mCurrentStatus == STATUS_EDIT) {
            bitmap3 = mVertexBitmap.get(0);
        } else {
            bitmap3 = null;
        }
        bitmap4 = mCurrentStatus == STATUS_EDIT ? mVertexBitmap.get(0) : null;
        if (bitmap1 != null) {
            canvas.drawBitmap(bitmap1, mVertex.get(0)[0], mVertex.get(0)[1], mBitmapPaint);
        }
        if (bitmap2 != null) {
            canvas.drawBitmap(bitmap2, mVertex.get(1)[0], mVertex.get(1)[1], mBitmapPaint);
        }
        if (bitmap3 != null) {
            canvas.drawBitmap(bitmap3, mVertex.get(2)[0], mVertex.get(2)[1], mBitmapPaint);
        }
        if (bitmap4 != null) {
            canvas.drawBitmap(bitmap4, mVertex.get(3)[0], mVertex.get(3)[1], mBitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press time kept for the tap test on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //记录按下时间
            mTouchDownTime = System.currentTimeMillis();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Runs before the event reaches the detector, because onSingleTapUp resets
            // mCurrentTouch to -1 during the same ACTION_UP. A top-right touch released within 500
            // ms reports onClickEdit in either status, even after a small scroll.
            if (mCurrentTouch == 2 && (System.currentTimeMillis() - mTouchDownTime) <= 500) {
                if (null != mListener) {
                    mListener.onClickEdit(this);
                }
            }
            // Clearing here lets the next catchTouchEvent start from -1.
            mCurrentTouch = -1;
        }

        // For ACTION_DOWN this returns onDown's verdict, which decides whether the framework keeps
        // sending the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return catchTouchEvent(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mCurrentTouch = -1;
        return false;
    }

    /**
     * distanceX/Y are previous minus current position, so subtracting moves with the finger:
     * moving 10px right gives distanceX -10 and offset +10.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mDistanceX = distanceX;
        mDistanceY = distanceY;
        if (mCurrentTouch == 0) {
            //内部区域移动
            mOffsetX -= distanceX;
            // The size is kept while bounds are clamped; the width and height checks only act if
            // the size is already below its minimum.
            mOffsetY -= distanceY;

            //X轴边界限定
            this.limitOffsetX(true);
            //Y轴边界限定
            this.limitOffsetY(true);
            //最小宽度限定
            this.limitWidth(false);
            //最小高度限定
            this.limitHeight(false);
            //区域重绘
            resetRect();
        } else if (mCurrentTouch == 1) {
            //左上角拖动
            mOffsetX -= distanceX;
            mOffsetY -= distanceY;
            // Top-left: offset follows the finger and size grows by the same amount, so the
            // bottom-right corner stays fixed. Size changes only on axes whose offset was not
            // clamped, and limitWidth/limitHeight(true) push the offset back if the size falls
            // below its minimum.
            if (this.limitOffsetX(false)) {
                mRectWidth += distanceX;
            }
            if (this.limitOffsetY(false)) {
                mRectHeight += distanceY;
            }

            this.limitWidth(true);
            this.limitHeight(true);
            //区域重绘
            resetRect();
        } else if (mCurrentTouch == 3) {
            //左下角拖动
            mOffsetX -= distanceX;
            // Bottom-left: x works as for top-left; y keeps the offset and grows the height
            // downward once limitOffsetY(false) has checked the bottom.
            if (this.limitOffsetX(false)) {
                mRectWidth += distanceX;
            }
            if (this.limitOffsetY(false)) {
                mRectHeight -= distanceY;
            }
            this.limitWidth(true);
            this.limitHeight(false);
            //区域重绘
            resetRect();
        } else if (mCurrentTouch == 4) {
            //右下角拖动
            if (this.limitOffsetX(false)) {
                // Bottom-right: offsets stay, size follows the finger. Code 2 (top-right) has no
                // branch, so that corner never resizes.
                mRectWidth -= distanceX;
            }
            if (this.limitOffsetY(false)) {
                mRectHeight -= distanceY;
            }
            this.limitWidth(false);
            this.limitHeight(false);
            //区域重绘
            resetRect();
        }
        // Moving the inside returns false and corner drags true; later events still arrive because
        // onDown already accepted the gesture.
        return mCurrentTouch > 0;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /****************************** 供外部使用接口 ****************************/

    /**
     * 切换状态
     */
    public void switchStatus(int status) {
        // The value is not checked; anything other than STATUS_EDIT draws like done, and only
        // STATUS_DONE turns on the touch filter.
        mCurrentStatus = status;
        invalidate();
    }

    public float getRectScaleY() {
        return mScaleY;
    }

    /**
     * Fraction of the max width, updated only in resetRect.
     */
    public float getRectScaleX() {
        return mScaleX;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public float getRectHeight() {
        return mRectHeight;
    }

    public float getRectWidth() {
        return mRectWidth;
    }

    public float getMaxWidth() {
        return mMaxWidth;
    }

    public float getMaxHeight() {
        return mMaxHeight;
    }

    public float getMinHeight() {
        return mMinHeight;
    }

    public float getMinOffsetX() {
        return mMinOffsetX;
    }

    public float getMinOffsetY() {
        return mMinOffsetY;
    }

    public float getMinWidth() {
        return mMinWidth;
    }

    /**
     * These setters only store values; call resetRect to update the rectangle, scales and display.
     */
    public void setOffsetX(float offsetX) {
        mOffsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }

    public void setRectHeight(float rectHeight) {
        mRectHeight = rectHeight;
    }

    public void setRectWidth(float rectWidth) {
        mRectWidth = rectWidth;
    }

    /**
     * Max sizes are also divisors in resetRect, so zero gives scales that are not finite.
     */
    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setMaxHeight(float maxHeight) {
        mMaxHeight = maxHeight;
    }

    public void setMinHeight(float minHeight) {
        mMinHeight = minHeight;
    }

    public void setMinOffsetX(float minOffsetX) {
        mMinOffsetX = minOffsetX;
    }

    public void setMinOffsetY(float minOffsetY) {
        mMinOffsetY = minOffsetY;
    }

    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }

    public void setContent(String content) {
        mContent = content;
        invalidate();
    }

    public void setListener(OnTouchEventListener listener) {
        mListener = listener;
    }

    /**
     * Takes effect on the next redraw, since no invalidate is made here.
     */
    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        if (mBorderPaint != null) {
            mBorderPaint.setColor(mBorderColor);
        }
    }

    /**
     * Replaces View's version without calling super, so the colour fills the rectangle and the
     * view's own background is unchanged. The null check covers calls before init has created the
     * paints.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        if (mBackPaint != null) {
            mBackPaint.setColor(mBackgroundColor);
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Non-null on the first attach because init already started the thread; only after a
        // detach does this restart it and reload the icons.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            createBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Synchronized on the view, like the loader's add and drawVertex, so the list cannot change
     * while it is cleared.
     */
    private synchronized void release() {
        if (mHandlerThread != null) {
            // quitSafely still runs posts already due; those loaders then find mHandlerThread null
            // and recycle their result.
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
        if (mVertexBitmap != null) {
            for (int i = 0; i < mVertexBitmap.size(); i++) {
                // After recycling, drawVertex draws no icons until the list holds three again.
                mVertexBitmap.get(i).recycle();
            }
            mVertexBitmap.clear();
        }
    }

    /**
     * onRectChange fires from every resetRect; onClickEdit fires from a quick top-right tap on
     * ACTION_UP.
     */
    public interface OnTouchEventListener {
        /**
         * 矩形区域发生改变
         */
        void onRectChange(ShadowRectView view);

        /**
         * 进行矩形区域编辑
         */
        void onClickEdit(ShadowRectView view);

    }

    /**
     * Decodes one icon, scales it to the given size and appends it to mVertexBitmap, running on
     * mHandlerThread.
     */
    public class BitmapLoaderRunnable implements Runnable {
        float width, height;
        Resources resources;
        int resId;

        public BitmapLoaderRunnable(float width, float height, int resId) {
            this.width = width;
            this.height = height;
            // Resources are taken when the loader is built on the posting thread.
            this.resources = getResources();
            this.resId = resId;
        }

        /**
         * Example: a 60px source scaled to 45px gives 0.75 on each axis, drawn with filtering.
         */
        private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
            // 获得图片的宽高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }

        @Override
        public void run() {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
            Bitmap zoomed = zoomImg(bitmap, (int) width, (int) height);
            synchronized (ShadowRectView.this) {
                // The check under the lock drops results from a released or replaced thread, so a
                // detached view keeps no stale icon and a reattach gets no duplicates.
                if (Thread.currentThread() != mHandlerThread) {
                    zoomed.recycle();
                    return;
                }
                mVertexBitmap.add(zoomed);
            }
            // The redraw goes through the main-looper handler because this runs on the loader
            // thread.
            mRefreshHandler.sendEmptyMessage(1);
        }
    }
}
