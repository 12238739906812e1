/*
 * Draws a horizontal progress bar: a rounded outline, a fill whose width tracks a percentage, and
 * an "n%" label. onMeasure reserves 100 pixels on the right for the label and works out how many
 * pixels one percent covers. setProgress stores the value and triggers a redraw.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.StyleableIds;

public class UpdateProgressBar extends View {
    private static final String TAG = "UpdateProgressBar";
    private int mWidth;
    private int mHeight;
    private int mColorStroke;
    private int mColorFill;
    private Paint mPaint;
    private int mProgress;
    private int mTextSize;
    private int mColorText;
    /**
     * Pixels per percent of progress, derived in onMeasure.
     */
    private float mOnePowerSize;
    private float mPxSize;

    public UpdateProgressBar(Context context) {
        super(context);
        initData(null);
        initPaint();
    }

    public UpdateProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(attrs);
        initPaint();
    }

    public UpdateProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(attrs);
        initPaint();
    }

    private void initData(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.UpdateProgressBar);
        // Colors and text size fall back to app resources when attributes are absent.
        mColorStroke = typedArray.getColor(StyleableIds.UpdateProgressBar_StrokeColor, getResources().getColor(ColorRes.src_text_c2));
        mColorFill = typedArray.getColor(StyleableIds.UpdateProgressBar_FillColor, getResources().getColor(ColorRes.src_c1));

        mColorText = typedArray.getColor(StyleableIds.UpdateProgressBar_progressbarTextColor, getResources().getColor(ColorRes.src_c1));
        mTextSize = typedArray.getDimensionPixelSize(StyleableIds.UpdateProgressBar_progressbarTextSize, getResources().getDimensionPixelSize(DimenRes.common_utils_font_11));
        typedArray.recycle();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制描边
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColorStroke);
        // The float round-rect overload needs API 21; older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline runs from x 4 to the bar width and stops 5 pixels above the view's bottom.
            canvas.drawRoundRect(4.0f, 0.0f, mWidth, mHeight - 5, 6.0f, 6.0f, mPaint);
        } else {
            canvas.drawRect(4.0f, 0.0f, mWidth, mHeight - 5, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColorFill);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The fill is inset 2 pixels and its right edge is progress times pixels per percent;
            // progress 50 at 4 pixels per percent ends at 200.
            canvas.drawRoundRect(6.0f, 2, mProgress * mOnePowerSize, mHeight - 2 - 5, 6.0f, 6.0f, mPaint);
        } else {
            canvas.drawRect(6, 2, mProgress * mOnePowerSize, mHeight - 2 - 5, mPaint);
        }
        mPaint.setTextSize(mTextSize);
        // The label sits 12 pixels right of the bar in the reserved strip, drawn with the paint's
        // current fill style and fill color.
        canvas.drawText(mProgress + "%", 12 + mWidth, mHeight - 5.0f, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured width 500 leaves a 400-pixel bar, so one percent covers 4 pixels.
        mWidth = getMeasuredWidth() - 100;
        mHeight = getMeasuredHeight();
        mOnePowerSize = (float) (mWidth / 100.0);
        mPxSize = 1/mOnePowerSize;

    }

    public void setProgress(int progress) {
        // The value is stored unclamped, and the fill width grows linearly with it.
        mProgress = progress;
        invalidate();
    }
}
