/*
 * Holds the saved screenshot path and asks the panel helper to show its panel, handing over a
 * ScreenshotDoneRunnable that finishes the result.
 */
package com.app.jagles.sdk.activity;

class ScreenshotSaveRunnable implements Runnable {
    final String path;
    final CommonDisplayActivityV2 activity;
    ScreenshotSaveRunnable(CommonDisplayActivityV2 activity, String path) {
        this.activity=activity;
        this.path=path;
    }

    @Override
    public void run() {
        activity.mScreenshotPanelHelper.showOnUIAndPost(new  ScreenshotDoneRunnable(this));
    }}
