/*
 * Runnable that configures an ImageCuter from the measured sizes of that cuter and of a container
 * view, both reached through the CuterPostLayout it holds.
 */
package com.app.jagles.sdk.activity.setting;

class CuterLayoutSetup implements Runnable {
    final CuterPostLayout cuterPostLayout;

    CuterLayoutSetup(CuterPostLayout cuterPostLayout) {
        this.cuterPostLayout = cuterPostLayout;
    }

    // Centers the cutter within the measured bounds of the container view.
    @Override
    public void run() {
        cuterPostLayout.cuter.setDrawCenter(false);
        cuterPostLayout.cuter.setScale(1.0f);
        cuterPostLayout.cuter.setEnabled(false);
        cuterPostLayout.cuter.setMaxDiameter(cuterPostLayout.view.getMeasuredHeight());
        // Horizontal limits sit half the cuter's width on either side of the container's center,
        // using integer division. For example, with a 1080×720 container and a 400-wide cuter:
        // minOffsetX 340, maxOffsetX 740, offsetX 540, offsetY 360, maxDiameter 720.
        cuterPostLayout.cuter.setMinOffsetX(cuterPostLayout.view.getMeasuredWidth() / 2 - cuterPostLayout.cuter.getMeasuredWidth() / 2);
        cuterPostLayout.cuter.setMaxOffsetX(cuterPostLayout.view.getMeasuredWidth() / 2 + cuterPostLayout.cuter.getMeasuredWidth() / 2);
        cuterPostLayout.cuter.setMinOffsetY(0.0f);
        cuterPostLayout.cuter.setMaxOffsetY(cuterPostLayout.view.getMeasuredHeight());
        cuterPostLayout.cuter.setOffsetX(cuterPostLayout.view.getMeasuredWidth() / 2);
        cuterPostLayout.cuter.setOffsetY(cuterPostLayout.view.getMeasuredHeight() / 2);
    }
}
