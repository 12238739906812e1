/*
 * Extends EditText so that lifting a finger over the right or left compound drawable counts as a
 * click on it: the matching listener is called and the event is consumed; any other touch gets
 * normal EditText handling.
 */
package com.solvitix.iphome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class XEditText extends EditText {

    // These indices follow the left, top, right, bottom order of getCompoundDrawables.
    final int DRAWABLE_LEFT = 0;

    final int DRAWABLE_TOP = 1;

    final int DRAWABLE_RIGHT = 2;

    final int DRAWABLE_BOTTOM = 3;

    // Only three arguments reach super, so defStyleRes has no effect.
    public XEditText(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:

            // The right drawable is checked first, so if the two bands overlap on a narrow view,
            // the right listener wins.
            if (mRightListener != null) {
                Rect bounds;
                Drawable rightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];
                if (rightDrawable != null) {
                    bounds = rightDrawable.getBounds();
                    final float x = event.getX();
                    // The hit band is the rightmost strip as wide as the drawable's bounds; a 48
                    // px drawable on a 300 px view reacts when x >= 252.
                    if (x >= (this.getWidth() - bounds.width())) {
                        mRightListener.onDrawableRightClick(this);
                        return true;
                    }
                }

            }
            if (mLeftListener != null) {
                
                Drawable leftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];
                if (leftDrawable != null) {
                    Rect bounds = leftDrawable.getBounds();
                    final float x = event.getX();
                    // The left band runs from x = 0 to the drawable's bounds width.
                    if (x <= bounds.width()) {
                        mLeftListener.onDrawableLeftClick(this);
                        return true;
                    }
                }
            }
            
            break;
        }

        // Any touch not consumed by a drawable, including ACTION_UP outside both bands, keeps the
        // normal focus, cursor and selection handling.
        return super.onTouchEvent(event);
    }

    private DrawableRightListener mRightListener;

    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }
    
    private DrawableLeftListener mLeftListener;

    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

}
