/*
 * The checked state lives in mChecked, and every change, including a click through toggle, goes
 * through setChecked. setChecked redraws the view and calls the listener only when the value
 * really changes. The view asks for 48 by 28 dp unless its parent fixes the size. onDraw scales
 * the track and the knob to whatever size the view gets.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/** An on/off switch: a rounded track (green when on, grey when off) with a white knob; a click toggles it. */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A later setOnClickListener call replaces this listener, and clicks then no longer
        // toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the value the switch already has does nothing: there is no redraw and no
        // listener call.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
            // The listener is called after mChecked is updated, so isChecked inside the callback
            // already returns the new value.
            if (mListener != null) {
                mListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the spec size when it is exact, the smaller value when it is at most,
        // and the wanted size otherwise. At density 2 the wanted size is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0xbd, 0xbd, 0xbd));
        // A corner radius of half the height turns both ends of the track into semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob radius is four tenths of the height. With h = 56, r = 28 - 5.6 = 22.4, which
        // leaves a 5.6 px rim of track around the knob.
        float r = h / 2 - h / 10;
        // The knob centre sits h/2 from the left when off and h/2 from the right when on. For a 96
        // by 56 view that is x = 28 or x = 68.
        canvas.drawCircle(mChecked ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }
}
