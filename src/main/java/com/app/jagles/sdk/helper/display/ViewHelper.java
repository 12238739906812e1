package com.app.jagles.sdk.helper.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

/**
 * Shows and hides one panel of the player. The "OnUI" forms may be called from any thread; the
 * "AndPost" forms run the given work once the change has been laid out.
 */
public class ViewHelper {

    private final Activity mActivity;
    private final View mView;

    public ViewHelper(Activity activity, View view) {
        mActivity = activity;
        mView = view;
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mView.setVisibility(View.INVISIBLE);
    }

    public void gone() {
        mView.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return mView.getVisibility() == View.VISIBLE;
    }

    public int getWidth() {
        return mView.getWidth();
    }

    /** Changes the visibility, fading the panel in or out when animate is set. */
    public void setVisibility(int visibility, boolean animate) {
        if (animate && mView.getVisibility() != visibility) {
            boolean in = visibility == View.VISIBLE;
            AlphaAnimation fade = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
            fade.setDuration(200);
            mView.startAnimation(fade);
        }
        mView.setVisibility(visibility);
    }

    public void showOnUI() {
        onUI(View.VISIBLE, null);
    }

    public void hideOnUI() {
        onUI(View.INVISIBLE, null);
    }

    public void goneOnUI() {
        onUI(View.GONE, null);
    }

    public void showOnUIAndPost(Runnable after) {
        onUI(View.VISIBLE, after);
    }

    public void goneOnUIAndPost(Runnable after) {
        onUI(View.GONE, after);
    }

    private void onUI(final int visibility, final Runnable after) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setVisibility(visibility);
                if (after != null) {
                    mView.post(after);
                }
            }
        });
    }

    /** Keeps the panel at the height it has now while its content changes. */
    public void holdOnHeight() {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params != null && mView.getHeight() > 0) {
            params.height = mView.getHeight();
            mView.setLayoutParams(params);
        }
    }

    /** Lets the panel take its content's height again (mode 1) or its parent's (other modes). */
    public void autoLayout(int mode) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params != null) {
            params.height = mode == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            mView.setLayoutParams(params);
        }
    }

    public void changeViewMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            mView.setLayoutParams(params);
        }
    }
}
