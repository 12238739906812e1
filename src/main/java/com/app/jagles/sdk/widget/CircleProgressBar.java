/*
 * A circular View that draws a clockwise arc for progress out of a maximum, with an optional
 * centered percentage label. setProgress either applies the value at once or stores a target,
 * which onDraw then approaches by a cosine-eased step on each frame. Each draw calls invalidate()
 * until the target is reached, so the animation runs itself. onMeasure must run before drawing,
 * because it builds the arc rectangle.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.resources.StyleableIds;

/**
 * Description : 封装一个带动画的circle progress bar 主要可以设置进度 最终效果是动画渐变到设置的进度
 */

public class CircleProgressBar extends View {
    /**
     * Size in pixels used for any dimension whose measure spec is UNSPECIFIED.
     */
    private static final int DEFAULT_VIEW_SIZE = 50;

    private int mViewSize;
    private Paint mPaint;
    private Paint mPaintText;
    private RectF mDrawRectF;

    // attr
    private float mLineWidth;
    private int mLineColor;
    private float mTextSize;
    private int mTextColor;
    private int mMaxValue;

    private boolean textEnabled;

    private boolean isAnimation;

    private float mProgressValue;

    // for sport animation
    private int mProgressValueNeedToArrive;
    private double mSportValue;
    private double mSportValueStep;
    private int mStepValue;

    private Context mContext;

    /**
     * initAttr runs with no attribute set, so the paints are built from the default line width,
     * colours and text size.
     */
    public CircleProgressBar(Context context) {
        super(context, null);
        mContext = context;
        initAttr(context, null);
        initPaint();
    }

    /**
     * Returns cos(phase)+1, which is 0 at π, 2 at 2π and back near 0 at 3π, so the speed rises and
     * then falls. Over |dif| steps the values add up to about |dif|.
     */
    private float calculateSportParam() {
        float ret;
        ret = (float) (Math.cos(mSportValue) + 1.0f);

        mSportValue += mSportValueStep;

        return ret;
    }

    private float drawProgress(Canvas canvas) {
        float ratio;

        // Moves one eased step toward the target. When within 0.5 it snaps to the target and
        // clears it; until then, invalidate() schedules the next frame.
        if (mProgressValueNeedToArrive != -1) {
            if (mProgressValue < mProgressValueNeedToArrive) {
                mProgressValue += calculateSportParam();
            } else {
                mProgressValue -= calculateSportParam();
            }

            if (Math.abs(mProgressValue - mProgressValueNeedToArrive)
                    <= 0.5f) {
                mProgressValue = mProgressValueNeedToArrive;
                mProgressValueNeedToArrive = -1;
            }

            invalidate();
        }

        ratio = mProgressValue / mMaxValue;

        // -90 degrees starts the arc at 12 o'clock; a ratio of 0.25 sweeps 90 degrees clockwise.
        canvas.drawArc(mDrawRectF, -90, 360 * ratio, false, mPaint);

        return ratio;
    }

    private void drawText(Canvas canvas, float ratio) {
        Rect bounds = new Rect();
        String text;
        int posX;
        int posY;

        text = Math.round(ratio * 100) + "%";
        mPaintText.getTextBounds(text, 0, text.length(), bounds);

        // Centres the label, with posY as the text baseline. For example, ratio 0.456 draws "46%".
        posX = (getWidth() - bounds.width()) / 2;
        posY = (getHeight() + bounds.height()) / 2;

        canvas.drawText(text, posX, posY, mPaintText);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CircleProgressBar);

        mLineColor = typedArray.getColor(StyleableIds.CircleProgressBar_lineColor, Color.RED);
        mLineWidth = typedArray.getDimension(StyleableIds.CircleProgressBar_lineWidth, 5f);
        mTextColor = typedArray.getColor(StyleableIds.CircleProgressBar_textColor, Color.RED);
        mTextSize = typedArray.getDimension(StyleableIds.CircleProgressBar_textSize, 5f);
        mMaxValue = typedArray.getInteger(StyleableIds.CircleProgressBar_max, 100);
        mProgressValue = (float) typedArray.getInteger(StyleableIds.CircleProgressBar_progress, 0);

        typedArray.recycle();

        isAnimation = true;
        textEnabled = true;
        // No animation is pending at start.
        mProgressValueNeedToArrive = -1;
        mStepValue = mMaxValue / 100;
    }

    /**
     * This reads the attribute fields, so it must run after initAttr.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mLineColor);

        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(mTextColor);
    }

    private void initSportParam(float difProgress) {
        mSportValue = Math.PI;
        // A span of 2π split into difProgress steps, so a change of 50 advances the phase by 2π/50
        // per frame. A negative difference gives a negative step, and since cosine is symmetric
        // the easing is unchanged.
        mSportValueStep = (3 * Math.PI - Math.PI) / difProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ratio = drawProgress(canvas);
        if (textEnabled) {
            drawText(canvas, ratio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int widthMode;
        int heightSize;
        int heightMode;

        widthSize = DEFAULT_VIEW_SIZE;
        heightSize = DEFAULT_VIEW_SIZE;
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With no constraint, the dimension falls back to DEFAULT_VIEW_SIZE.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        // The ring uses the largest square that fits.
        mViewSize = Math.min(widthSize, heightSize);
        resetViewParam(widthSize, heightSize);

        setMeasuredDimension(widthSize, heightSize);
    }

    private void resetViewParam(int widthSize, int heightSize) {
        float widthFit = 0.0f;
        widthFit = mLineWidth / 2.0f;

        // Centres that square and insets it by half the stroke, so the stroke stays inside the
        // view. For example, 200x100 with a line width of 10 gives the rectangle (55,5,145,95).
        float left = (widthSize - mViewSize) / 2.0f;
        float top = (heightSize - mViewSize) / 2.0f;

        mDrawRectF = new RectF(left + widthFit, top + widthFit, left + mViewSize - widthFit,
                top + mViewSize - widthFit);
    }

    public int getProgress() {
        // While idle the target is -1, so this returns the current value.
        return (int) Math.max(mProgressValue, mProgressValueNeedToArrive);
    }

    public boolean setProgress(int progress) {
        boolean ret = false;

        // Rejects values outside [0, mMaxValue] and values equal to the current one, returning
        // false.
        if (progress > mMaxValue || progress < 0 || progress == mProgressValue) {
            return ret;
        }

        if (isAnimation) {
            float difProgress = (float) progress - mProgressValue;
            // Differences below 2 are applied directly instead of being animated.
            if (Math.abs(difProgress) < 2.0f) { // NO Animation
                mProgressValue = (float) progress;
                mProgressValueNeedToArrive = -1;
            } else {
                mProgressValueNeedToArrive = progress;
                initSportParam(difProgress);
            }
        } else {
            mProgressValue = (float) progress;
        }

        invalidate();

        ret = true;

        return ret;
    }

    public boolean setMaxValue(int maxValue) {
        boolean ret = false;

        if (maxValue < 1 || maxValue == mMaxValue) {
            return ret;
        }

        mMaxValue = maxValue;
        // Clamps the current progress and any pending target so the ratio never goes above 1.
        mStepValue = maxValue / 100;

        if (mProgressValue > maxValue) {
            mProgressValue = (float) maxValue;
        }
        if (mProgressValueNeedToArrive > maxValue) {
            mProgressValueNeedToArrive = maxValue;
        }

        invalidate();

        ret = true;

        return ret;
    }

    public void setTextEnabled(boolean textEnabled) {
        this.textEnabled = textEnabled;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initAttr(context, attrs);
        initPaint();
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttr(context, attrs);
        initPaint();
    }

    /**
     * Applies the value at once, whatever the animation setting, and returns false under the same
     * range and equality rules as setProgress.
     */
    public boolean setProgressNoAnim(int progress) {
        boolean ret = false;

        if (progress > mMaxValue || progress < 0 || (float) progress == mProgressValue) {
            return ret;
        }

        mProgressValue = (float) progress;
        mProgressValueNeedToArrive = -1;

        invalidate();
        ret = true;

        return ret;
    }
}
