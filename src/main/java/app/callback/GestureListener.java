/*
 * Callback for touch gestures. Single clicks, double clicks and page changes each pass six values,
 * while release, scroll and pinch scaling have their own methods.
 */
package app.callback;

import android.view.ScaleGestureDetector;

public interface GestureListener {
    void onSingleClick(int num1, int num2, int num3, boolean has4, int num5, int num6);

    void onDoubleClick(int num1, int num2, int num3, boolean has4th, int num5, int num6);

    void onUp();

    void onScroll();

    void onScale(ScaleGestureDetector detector);

    void onPageChange(int num1, int num2, int num3, boolean has4th, int num5, int num6);
}
