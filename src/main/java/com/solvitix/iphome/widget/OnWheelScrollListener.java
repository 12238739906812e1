/*
 * Callback pair notified when a WheelView's scrolling starts and when it finishes.
 */
package com.solvitix.iphome.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
