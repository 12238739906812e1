/*
 * Draws a vertical wheel picker whose rows are either a string array or a run of consecutive
 * integers, with the middle row as the selection. Drags and flings add to a pixel offset,
 * mScrollY. checkCirculation folds each whole row height of that offset into the selected index,
 * wrapping around or stopping at the ends. When a drag or fling ends, moveToCenter starts a
 * Scroller animation that snaps to the nearest row. computeScroll advances that animation each
 * frame, and when the snap completes it clears the offset and reports the selected text to the
 * listener.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import app.resources.StyleableIds;

public class TextPickerView extends View {
    private static final String TAG = "TextPickerView";
    /**
     * Chooses whether rows come from mItemList or are computed as mMinValue plus the row index;
     * setTextItems and setValueItems set it together with mItemCount.
     */
    private int mType;
    private String[] mItemList;
    private int mMinValue;
    private int mMaxValue;
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_TEXT = 1;

    //默认显示一屏几个条目
    private int mItemNumOfPage = 1;


    private Scroller mScroller;
    private GestureDetector mGestureDetector;
    private OnPickerChangedListener mOnPickerChangedListener;


    // text 相关
    private int mTextColor;
    private int mSelectedTextColor;
    private float mTextSize;
    private Paint mPaint;

    /**
     * Number of selectable rows; onDraw draws nothing while it is below 1, and index wrapping uses
     * it as the modulus.
     */
    private int mItemCount;
    /**
     * Pixel height of one row, the view height divided by rows per page, set in onMeasure; every
     * scroll threshold is measured in this unit.
     */
    private int mItemHeight;
    private float mLastTouchY;
    // 中间item背景
    protected Drawable mCenterItemBackground;
    private int mSelectedBackgroundColor;
    /**
     * True wraps scrolling past either end, false clamps the index; it is only read from the
     * circulation attribute, so a view built without attributes keeps false.
     */
    private boolean isCirculation;

    public TextPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public TextPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * initAttr must run first so initPaint copies the text size and color, and the background
     * color check below sees the attribute value.
     */
    private void init(Context context, AttributeSet attrs) {
        initAttr(context, attrs);
        initPaint();
        mType = TYPE_NUMBER;
        // A zero color means the attribute was absent, so no center highlight is created.
        if (mSelectedBackgroundColor != 0)
            mCenterItemBackground = new ColorDrawable(mSelectedBackgroundColor);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mMinValue = 0;
        mMaxValue = 0;

    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Without attributes the text size, colors and background stay zero and rows per page
        // stays 1.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.TextPickerView);
        mTextSize = ta.getDimension(StyleableIds.TextPickerView_itemTextSize, 12);
        mTextColor = ta.getColor(StyleableIds.TextPickerView_itemTextColor, Color.BLACK);
        mSelectedTextColor = ta.getColor(StyleableIds.TextPickerView_selectedTextColor, mTextColor);
        mSelectedBackgroundColor = ta.getColor(StyleableIds.TextPickerView_selectedBackgroundColor, 0);
        isCirculation = ta.getBoolean(StyleableIds.TextPickerView_circulation, true);
        int num = ta.getInteger(StyleableIds.TextPickerView_numOfPage, 1);
        // Rows per page is forced to a positive odd number so one row sits exactly in the middle;
        // 4 or 0 fall back to 1, while 5 stays 5.
        if (num < 1 || num % 2 == 0) {
            num = 1;
        }
        mItemNumOfPage = num;
        ta.recycle();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
    }

    private void resetParam(int width, int height) {
        // For example, height 300 with 3 rows per page gives 100-pixel rows and a center
        // background spanning y 100 to 200.
        mItemHeight = height / mItemNumOfPage;
        if (mCenterItemBackground != null)
            mCenterItemBackground.setBounds(0, (height - mItemHeight) / 2, width, (height + mItemHeight) / 2);
    }

    /**
     * True while a snap animation started by scroll() runs; computeScroll uses it to clear the
     * offset and notify the listener once the animation ends.
     */
    private boolean isMoveToCenter;


    /**
     * Scroller Y at the previous frame, so computeScroll adds only the change since then to
     * mScrollY.
     */
    private int mLastScrollY = 0;

    /**
     * startScroll with zero distance plus setFinalY sets the target; going from 70 to 100 animates
     * the offset by 30 pixels.
     */
    private void scroll(float from, float to) {
        mLastScrollY = (int) from;
        isMoveToCenter = true;
        mScroller.startScroll(0, mLastScrollY, 0, 0);
        mScroller.setFinalY((int) to);
        invalidate();
    }


    /**
     * Index of the centered row, kept in 0 to mItemCount - 1 by checkCirculation and the setters.
     */
    private int mSelectIndex = 0;
    /**
     * Pixel offset of the rows from rest; positive values move toward higher indexes, and
     * checkCirculation keeps it within one row height either way.
     */
    private float mScrollY = 0;

    @Override
    public void computeScroll() {
        // The branches are tried in order: animation still running, fling just ended, snap just
        // ended.
        if (mScroller.computeScrollOffset()) {
            mScrollY += mScroller.getCurrY() - mLastScrollY;
            mLastScrollY = mScroller.getCurrY();
            checkCirculation();
            invalidate();
        } else if (isFling) {
            isFling = false;
            // A fling stops wherever its velocity runs out, so a snap to the nearest row follows.
            moveToCenter();
        } else if (isMoveToCenter) {
            // By now checkCirculation has folded the target row into mSelectIndex, so the offset
            // is cleared and the listener receives the new centered text; null or empty text is
            // not reported.
            mScrollY = 0;
            isMoveToCenter = false;
            mLastScrollY = 0;
            if (mOnPickerChangedListener != null) {
                String s = getSelectText();
                if (!TextUtils.isEmpty(s))
                    mOnPickerChangedListener.OnPickerChanged(TextPickerView.this, s);
            }
        }
    }

    private boolean isFling = false;

    private void moveToCenter() {
        // Acts only when no animation runs and the offset is nonzero; it rounds at half a row
        // (integer division), so with 100-pixel rows 30 snaps to 0, 70 to 100 and -60 to -100.
        if (mScroller.isFinished() && !isFling && mScrollY != 0) {
            stopScroll();
            if (mScrollY > 0 && mScrollY < mItemHeight / 2) {
                scroll(mScrollY, 0);
            } else if (mScrollY > 0 && mScrollY >= mItemHeight / 2) {
                scroll(mScrollY, mItemHeight);
            } else if (mScrollY < 0 && -mScrollY < mItemHeight / 2) {
                scroll(mScrollY, 0);
            } else if (mScrollY < 0 && -mScrollY >= mItemHeight / 2) {
                scroll(mScrollY, -mItemHeight);
            }
        }
    }

    private void checkCirculation() {
        // With 100-pixel rows, offset 250 and index 3 of 10, the index becomes 5 and the offset
        // (250+100)%100 = 50.
        if (mScrollY >= mItemHeight) {
            mSelectIndex += (int) (mScrollY / mItemHeight);
            if (mSelectIndex >= mItemCount) {
                if (isCirculation) {
                    // A large jump can overshoot by more than a full cycle, so the count is
                    // subtracted until in range; with 4 items, index 9 becomes 1.
                    do {
                        mSelectIndex -= mItemCount;
                    }
                    while (mSelectIndex >= mItemCount);
                    mScrollY = (mScrollY + mItemHeight) % mItemHeight;
                } else {
                    // Without wrapping, the index clamps at the last row and the offset becomes
                    // minus one row; a fling is stopped and a running snap restarts from there
                    // toward 0.
                    mSelectIndex = mItemCount - 1;
                    mScrollY = -mItemHeight;
                    if (isFling)
                        mScroller.forceFinished(true);
                    if (isMoveToCenter)
                        scroll(mScrollY, 0);
                }
            } else {
                mScrollY = (mScrollY + mItemHeight) % mItemHeight;
            }
        } else if (mScrollY <= -mItemHeight) {
            mSelectIndex -= (int) (-mScrollY / mItemHeight);
            if (mSelectIndex < 0) {
                if (isCirculation) {
                    do {
                        mSelectIndex += mItemCount;
                    } while (mSelectIndex < 0);
                    mScrollY = (mScrollY - mItemHeight) % mItemHeight;
                } else {
                    // Without wrapping, the index clamps at the first row and the offset becomes
                    // plus one row, with the same fling and snap handling as the upper end.
                    mSelectIndex = 0;
                    mScrollY = mItemHeight;
                    if (isFling)
                        mScroller.forceFinished(true);
                    if (isMoveToCenter)
                        scroll(mScrollY, 0);
                }

            } else {
                mScrollY = (mScrollY - mItemHeight) % mItemHeight;
            }
        }
    }

    /**
     * Handles touch-down and fling; plain drags and release are handled in onTouchEvent.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Asks the parent not to intercept, so vertical drags inside a scrolling container
            // stay with the picker.
            ViewParent parent = getParent();
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(true);
            if (!mScroller.isFinished())
                mScroller.abortAnimation();
            mLastTouchY = e.getY();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because an upward finger (negative velocityY) must raise the
            // offset toward later rows; travel is limited to ten rows each way.
            mScroller.fling(0, (int) mScrollY, 0, (int) -velocityY, 0, 0, -mItemHeight * 10, mItemHeight * 10);
            isFling = true;
            invalidate();
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses 100 pixels when the parent gives no constraint; otherwise the spec size is taken as
        // is, AT_MOST included.
        int width = 100;
        int height = 100;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != MeasureSpec.UNSPECIFIED)
            width = MeasureSpec.getSize(widthMeasureSpec);
        if (heightMode != MeasureSpec.UNSPECIFIED)
            height = MeasureSpec.getSize(heightMeasureSpec);
        resetParam(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemCount < 1) {
            return;
        }
        if (mCenterItemBackground != null)
            mCenterItemBackground.draw(canvas);
        // Two extra rows, one above and one below the page, so rows sliding in at the edges are
        // drawn; with 3 rows per page, tempI runs -2 to 2 and 0 is the center.
        int offset = mItemNumOfPage + 2;
        int offSetHalf = offset / 2;
        String text;
        float itemY;
        float temp = mScrollY % mItemHeight;
        for (int i = 0; i < offset; i++) {
            int tempI = i - offSetHalf;
            text = getItemText(tempI);
            if (text == null)
                continue;
            Rect rect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), rect);
            float x = (getWidth() - rect.width()) / 2;
            // Baseline with 100-pixel rows, 20-pixel text and no offset: i=0 gives -40 (above the
            // view), i=2 gives 160, centering the text in the 100 to 200 middle row; both halves
            // use integer division.
            itemY = (-mItemHeight + rect.height()) / 2 + mItemHeight * i - temp;

            // The color changes per row only when the selected color differs; otherwise the paint
            // keeps its initial color.
            if (mTextColor != mSelectedTextColor) {
                mPaint.setColor(tempI == 0 ? mSelectedTextColor : mTextColor);
            }
            canvas.drawText(text, x, itemY, mPaint);
        }
    }

    private String getItemText(int i) {
        // Wraps both ways whatever isCirculation says; with 5 items, index 0 and i -2 give -2%5+5
        // = 3, and index 4 with i 2 gives 6%5 = 1.
        int temp = mSelectIndex + i;
        if (temp >= mItemCount) {
            temp = temp % mItemCount;
        } else if (temp < 0) {
            temp = temp % mItemCount + mItemCount;
        }
        return getText(temp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector consumes down and fling; when a fling takes the up event, the snap comes
        // later from computeScroll.
        if (mGestureDetector.onTouchEvent(event))
            return true;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving the finger up gives a positive dY, which raises the offset and reveals later
            // rows.
            float dY = (mLastTouchY - event.getY());
            mScrollY += dY;
            mLastTouchY = event.getY();
            checkCirculation();
            Log.d(TAG, "computeScroll: mSelectIndex = " + mSelectIndex);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mLastTouchY = event.getY();
            // Snaps to the nearest row after a drag that ended without a fling.
            moveToCenter();
        }

        return true;
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public OnPickerChangedListener getOnPickerChangedListener() {
        return mOnPickerChangedListener;
    }

    public void setOnPickerChangedListener(OnPickerChangedListener onPickerChangedListener) {
        mOnPickerChangedListener = onPickerChangedListener;
    }

    public String getSelectText() {
        if (mType == TYPE_TEXT) {
            if (mItemList == null || mSelectIndex >= mItemList.length)
                return null;
            return mItemList[mSelectIndex];
        } else {
            // Number mode returns min plus index as a decimal string; min 10 at index 3 gives
            // "13".
            return (mMinValue + mSelectIndex) + "";
        }
    }

    public String getText(int position) {
        if (mType == TYPE_TEXT) {
            if (mItemList == null || position >= mItemList.length)
                return null;
            return mItemList[position];
        } else {
            return (mMinValue + position) + "";
        }
    }

    /**
     * Switches to text mode and clamps the index into the new list, or to 0 for an empty array;
     * the pixel offset is left as is.
     */
    public boolean setTextItems(String[] texts) {
        if (texts == null) {
            return false;
        }
        mType = TYPE_TEXT;
        mItemList = texts;
        mItemCount = getItemCount();
        if (mSelectIndex >= mItemCount) {
            mSelectIndex = Math.max(mItemCount - 1, 0);
        }
        invalidate();
        return true;
    }

    /**
     * Row count is max-min+1, so 5 to 9 gives 5 rows; a reversed range is rejected.
     */
    public boolean setValueItems(int min, int max) {
        if (max < min) {
            return false;
        }

        mType = TYPE_NUMBER;
        mMinValue = min;
        mMaxValue = max;
        mItemCount = getItemCount();
        if (mSelectIndex >= mItemCount) {
            mSelectIndex = mItemCount - 1;
        }
        invalidate();
        return true;
    }

    public boolean setValue(int value) {
        // Rejected when the range holds one value or the value lies outside it; otherwise min 5
        // with value 8 selects index 3.
        if (mMinValue == mMaxValue || value < mMinValue || value > mMaxValue) {
            return false;
        }
        mSelectIndex = value - mMinValue;
        invalidate();
        return true;
    }

    private int getItemCount() {
        int itemCount = 0;
        if (mType == TYPE_TEXT) {
            if (mItemList != null) {
                itemCount = mItemList.length;
            }
        } else {
            itemCount = mMaxValue - mMinValue + 1;
        }
        return itemCount;
    }

    /**
     * Changes only mType; mItemCount keeps the value from the last setTextItems or setValueItems.
     */
    public void setType(int type) {
        mType = type;
    }

    public boolean setTextValue(int position) {
        if (mType != TYPE_TEXT || mItemList.length == 0 || position >= mItemList.length)
            return false;
        mSelectIndex = position;
        invalidate();
        return true;
    }

    public interface OnPickerChangedListener {
        void OnPickerChanged(View picker, String text);
    }

    /**
     * Clearing both flags before aborting means computeScroll runs neither completion branch for
     * the stopped animation.
     */
    public void stopScroll() {
        mLastScrollY = 0;
        isMoveToCenter = false;
        isFling = false;
        mScroller.abortAnimation();
    }


}
