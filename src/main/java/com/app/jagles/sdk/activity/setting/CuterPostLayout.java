/*
 * Runnable that posts a CuterLayoutSetup to the cuter's own queue, so the setup runs on the UI
 * thread after work already queued there rather than inside the current callback.
 */
package com.app.jagles.sdk.activity.setting;

import android.view.View;

import com.app.jagles.sdk.widget.ImageCuter;

class CuterPostLayout implements Runnable {
    final AdjustCoordinateActivity activity;
    final ImageCuter cuter;
    final View view;

    CuterPostLayout(AdjustCoordinateActivity adjustCoordinateActivity, ImageCuter imageCuter, View view) {
        this.activity = adjustCoordinateActivity;
        this.cuter = imageCuter;
        this.view = view;
    }

    @Override
    public void run() {
        this.cuter.post(new CuterLayoutSetup(this));
    }
}
