/*
 * Extends the platform GestureDetector. A touch event with two or more pointers goes to an
 * optional zoom listener and is reported as handled. Single-pointer events, and all events when no
 * listener is set, take the normal gesture path.
 */
package com.welteren.gcd10000.core.widget.device;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 手势识别：单指手势交给系统的 GestureDetector，多指触摸（缩放）交给 OnZoomInListener
 */
public class GestureDetector extends android.view.GestureDetector {

	public interface OnZoomInListener {
		void onZoom(MotionEvent event);
	}

	private OnZoomInListener zoomInListener;

	public GestureDetector(Context context, OnGestureListener listener) {
		super(context, listener);
	}

	public void setOnZoomInListener(OnZoomInListener listener) {
		this.zoomInListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A diverted event is never passed to the base detector, so it does not see the
		// multi-finger part of a gesture.
		if (zoomInListener != null && event.getPointerCount() > 1) {
			zoomInListener.onZoom(event);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
