/*
 * Adds a description string drawn just right of the centre of a TextPickerView, using the item
 * text size and selected text colour read from layout attributes. init reads the attributes once.
 * onDraw lets the parent draw first and then paints the description on top. setDescription only
 * stores the text.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.resources.StyleableIds;

import com.app.jagles.sdk.utils.DisplayUtil;

public class SampleTextPickerView extends TextPickerView {
    private String mDescription = "";
    private Paint mDescriptionPaint;

    private float mTextSize;
    private int mTextColor;
    private int mSelectedTextColor;

    public SampleTextPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public SampleTextPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SampleTextPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes, none of the fields below are set: like TextPickerView's, the text size and
        // colours stay 0, and the paint takes them.
        if (attrs == null) {
            mDescriptionPaint = new Paint();
            mDescriptionPaint.setTextSize(mTextSize);
            mDescriptionPaint.setColor(mSelectedTextColor);
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.SampleTextPickerView);
        Drawable textCenterItem = ta.getDrawable(StyleableIds.SampleTextPickerView_selectBackground);
        if (textCenterItem != null) {
            // Replaces the inherited centre background only when the attribute is given.
            mCenterItemBackground = textCenterItem;
        }
        // The text attributes are TextPickerView's, indexed in its own array.
        ta.recycle();
        ta = context.obtainStyledAttributes(attrs, StyleableIds.TextPickerView);
        mTextSize = ta.getDimension(StyleableIds.TextPickerView_itemTextSize, 12f);
        mTextColor = ta.getColor(StyleableIds.TextPickerView_itemTextColor, Color.BLACK);
        // Falls back to the normal item colour when no selected colour is set.
        mSelectedTextColor = ta.getColor(StyleableIds.TextPickerView_selectedTextColor, mTextColor);
        mDescriptionPaint = new Paint();
        mDescriptionPaint.setAntiAlias(true);
        mDescriptionPaint.setStyle(Paint.Style.FILL);
        mDescriptionPaint.setTextSize(mTextSize);
        mDescriptionPaint.setColor(mSelectedTextColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDescription(canvas);
    }

    private void drawDescription(Canvas canvas) {
        // A null or empty description draws nothing.
        if (TextUtils.isEmpty(mDescription)) return;
        Rect bounds = new Rect();
        mDescriptionPaint.getTextBounds(mDescription, 0, mDescription.length(), bounds);
        // The width of a four-character sample stands for the centre item's width, so the
        // description starts just past it plus 4 dp of spacing.
        float measureText = mDescriptionPaint.measureText("2018");
        float x = getMeasuredWidth() / 2 + measureText / 2 + DisplayUtil.dip2px(getContext(), 4.0f);
        // The baseline is the vertical centre plus half the text height, which roughly centres the
        // glyphs on the middle row.
        canvas.drawText(mDescription, x, getMeasuredHeight() / 2 + bounds.height() / 2, mDescriptionPaint);
    }

    public void setDescription(String description) {
        // Does not request a redraw, so the text appears on the next draw.
        mDescription = description;
    }
}
