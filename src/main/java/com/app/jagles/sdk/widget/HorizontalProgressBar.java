/*
 * Horizontal progress bar: a white background, a rectangle filled from the left edge whose width
 * is progress over max times the view width, and an optional centered percentage label. Colors,
 * alpha, range, starting value and text settings come from XML attributes with defaults. The
 * setters update the same fields and paints onDraw uses. setProgressValue requests a redraw
 * itself; the other setters change what the next draw shows.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.resources.StyleableIds;

public class HorizontalProgressBar extends View {
    private Context context;
    private boolean mEnableText;
    private int mMaxValue;
    private Paint mProgressPaint;
    private float mProgressAlpha;
    private int mProgressColor;
    private int mProgressValue;
    private int mTextColor;
    private float mTextSize;
    private Paint mTextPaint;

    private void initAttrs(Context context, AttributeSet attrs) {
        //用于将R文件中定义的属性值获取到
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.HorizontalProgressBar);
        // Defaults for missing attributes: a blue fill at 0.3 alpha, range 0 to 100 starting at 0,
        // no text, and black text of size 5 px.
        mProgressColor = typedArray.getColor(StyleableIds.HorizontalProgressBar_pb_fillColor, Color.BLUE);
        mProgressAlpha = typedArray.getFloat(StyleableIds.HorizontalProgressBar_pb_alpha, 0.3f);
        mMaxValue = typedArray.getInt(StyleableIds.HorizontalProgressBar_pb_maxValue, 100);
        mProgressValue = typedArray.getInt(StyleableIds.HorizontalProgressBar_pb_progressValue, 0);
        mEnableText = typedArray.getBoolean(StyleableIds.HorizontalProgressBar_pb_enableText, false);
        mTextColor = typedArray.getColor(StyleableIds.HorizontalProgressBar_pb_textColor, Color.BLACK);
        mTextSize = typedArray.getDimension(StyleableIds.HorizontalProgressBar_pb_textSize, 5);
        typedArray.recycle();
    }

    private void initPiants() {
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.FILL);
        // Alpha is a 0 to 1 fraction scaled to Paint's 0 to 255 range; 0.3 becomes (int) 76.5 =
        // 76.
        mProgressPaint.setAlpha((int) (mProgressAlpha * 255));
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
    }

    private void drawProgress(Canvas canvas) {
        // Example: width 400, max 100 and value 25 give 400 / 100 * 25 = 100, so the fill covers x
        // 0 to 100.
        float currentLeft = 0 + getWidth() * 1.0f / mMaxValue * mProgressValue;
        Rect rect = new Rect(0, 0, (int) (currentLeft), 0 + getHeight());
        canvas.drawRect(rect, mProgressPaint);
    }

    private void drawText(Canvas canvas) {
        Rect bounds = new Rect();
        // Whole percent, truncated: value 33 of max 200 gives 16.5, shown as 16%.
        String text = (int) (mProgressValue * 100f / mMaxValue) + "%";
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // drawText takes the baseline, so half the view height plus half the text height centers
        // the glyph box vertically; both divisions are on ints.
        float x = (getWidth() - bounds.width()) / 2;
        float y = (getHeight() + bounds.height()) / 2;
        canvas.drawText(text, x, y, mTextPaint);
    }

    public void setEnableText(boolean enableText) {
        mEnableText = enableText;
    }

    public void setProgressAlpha(float progressAlpha) {
        mProgressAlpha = progressAlpha;
        mProgressPaint.setAlpha((int) (mProgressAlpha * 255));
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        mProgressPaint.setColor(mProgressColor);
    }

    public void setProgressMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setProgressValue(int progressValue) {
        // Values outside 0 to mMaxValue are ignored, not clamped, and an unchanged value skips the
        // redraw.
        if (progressValue < 0) {
            return;
        }
        if (progressValue > mMaxValue) {
            return;
        }
        if (mProgressValue != progressValue) {
            mProgressValue = progressValue;
            invalidate();
        }
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(mTextColor);
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
    }

    public HorizontalProgressBar(Context context) {
        super(context);
        this.context = context;
        // With no AttributeSet, every value comes from the defaults in initAttrs.
        initAttrs(context, null);
        initPiants();
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initPiants();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white fill paints over the previous frame before the bar is drawn.
        canvas.drawRGB(255, 255, 255);
        drawProgress(canvas);
        if (mEnableText) {
            drawText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size chosen by View's default measuring.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context, attrs);
        initPiants();
    }
}
