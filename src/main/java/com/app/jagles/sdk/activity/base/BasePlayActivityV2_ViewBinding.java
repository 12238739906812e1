/*
 * Wires BasePlayActivityV2's display and loading views to the ids display_view and loading_ll,
 * taken from the given root view or by default the window's decor view. unbind sets both fields to
 * null and drops the target, so a second call throws IllegalStateException.
 */
package com.app.jagles.sdk.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.LoadingLayout;
import com.app.jagles.view.JAGLDisplay;

@SuppressWarnings("ALL")
public class BasePlayActivityV2_ViewBinding implements Unbinder {
    private BasePlayActivityV2 target;

    @UiThread
    public BasePlayActivityV2_ViewBinding(BasePlayActivityV2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasePlayActivityV2_ViewBinding(BasePlayActivityV2 target, View source) {
        this.target = target;

        // Each field gets the result of Utils.c, called with the source view, the id, a field
        // description and the expected view class.
        target.mJAGlDisplay = Utils.findRequiredViewAsType(source, ViewIds.display_view, "field 'mJAGlDisplay'", JAGLDisplay.class);
        target.mLoadingLl = Utils.findRequiredViewAsType(source, ViewIds.loading_ll, "field 'mLoadingLl'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePlayActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mJAGlDisplay = null;
        target.mLoadingLl = null;
    }
}
