/*
 * Shows an int as text and can count from the current value to a new one over one second along an
 * ease-in-out curve. The animator drives the value through the number property, which updates the
 * text on every frame.
 */
package com.app.jagles.sdk.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

public class NumberTransferTextView extends AppCompatTextView {
    private ObjectAnimator mTransferAnimator;
    private TimeInterpolator mInterpolator;
    private int number;

    public NumberTransferTextView(Context context) {
        super(context);
    }

    public NumberTransferTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTransferTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getNumber and setNumber form the "number" property that the animator finds by name, so
     * renaming them breaks the animation.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        setText(number + "");
    }

    public void setNumberWithAnim(int target) {
        // One interpolator is created on first use and reused for later animations.
        if (mInterpolator == null) {
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
        // Cancels a running animation so two animators never write the number at once. The new one
        // starts from the value last shown.
        if (mTransferAnimator != null) {
            mTransferAnimator.cancel();
        }
        mTransferAnimator = ObjectAnimator.ofInt(this, "number", number, target);
        mTransferAnimator.setDuration(1000);
        mTransferAnimator.setInterpolator(mInterpolator);
        mTransferAnimator.start();
    }
}
