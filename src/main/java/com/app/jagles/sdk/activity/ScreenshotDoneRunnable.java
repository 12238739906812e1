/*
 * Completes a screenshot once the panel is shown: calls togglePlayViewVisibility(false), loads the
 * saved path into the clickable notify view at the display's measured size, then clears the
 * pending capture request.
 */
package com.app.jagles.sdk.activity;

class ScreenshotDoneRunnable implements Runnable {
    final ScreenshotSaveRunnable saveRunnable;

    ScreenshotDoneRunnable(ScreenshotSaveRunnable saveRunnable) {
        this.saveRunnable =saveRunnable;
    }

    @Override
    public void run() {
        saveRunnable.activity.togglePlayViewVisibility(false);
        saveRunnable.activity.mScreenshotNotifyView.setClickable(true);
        saveRunnable.activity.mScreenshotNotifyView.setPath(saveRunnable.path,
                saveRunnable.activity.mJAGlDisplay.getMeasuredWidth(), saveRunnable.activity.mJAGlDisplay.getMeasuredHeight(), true);
        saveRunnable.activity.mCaptureRequest = null;
    }
}
