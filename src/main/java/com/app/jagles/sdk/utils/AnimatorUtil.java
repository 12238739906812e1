/*
 * Builds animators without starting them; the caller must call start. One is a linear, endlessly
 * repeating rotation. The other animates height and writes each frame's value into the view's
 * layout params.
 */
package com.app.jagles.sdk.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

public class AnimatorUtil {

    /** Endless spin of a view from one angle to another, one turn per duration. */
    public static ObjectAnimator getRotateTransactionAni(float from, float to, int duration, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // Never ends by itself; the caller must cancel it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /** Animates a view's layout height. */
    public static ValueAnimator getHeightTransactionAni(int from, int to, int duration, final View view) {
        // For example, 0 to 200 over 300 ms sets heights from 0 up to 200 px.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view must already have layout params. Setting them again makes the new
                // height take effect.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        return animator;
    }
}
