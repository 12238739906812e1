/*
 * Keeps an ImageView's picture in line with a pressed flag and a pair of drawable ids, on top of
 * ViewHelper's visibility control. setImageResId and setPressed both store their input and then
 * redraw through update. It also adds enable and resize helpers.
 */
package com.app.jagles.sdk.helper.display;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

/** A ViewHelper for a button image with a normal and a pressed picture. */
public class ImageViewHelper extends ViewHelper {

    private final ImageView mImageView;
    private int mNormalResId;
    private int mPressedResId;
    private boolean mPressed;

    public ImageViewHelper(Activity activity, ImageView imageView) {
        super(activity, imageView);
        mImageView = imageView;
    }

    public void setImageResId(int normalResId, int pressedResId) {
        mNormalResId = normalResId;
        mPressedResId = pressedResId;
        update();
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
        update();
    }

    public void setEnable(boolean enable) {
        mImageView.setEnabled(enable);
        // A disabled button stays visible but is drawn at 30% opacity.
        mImageView.setAlpha(enable ? 1f : 0.3f);
    }

    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            mImageView.setLayoutParams(params);
        }
    }

    private void update() {
        // A pressed id of 0 falls back to the normal picture. If the chosen id is 0, nothing is
        // set and the current image stays.
        int resId = mPressed && mPressedResId != 0 ? mPressedResId : mNormalResId;
        if (resId != 0) {
            mImageView.setImageResource(resId);
        }
    }
}
