/*
 * Fills BasePlayActivity's mJAGlDisplay from the id display_view, taken from the given root or the
 * window's decor view. unbind sets the field to null and drops the target; calling it again throws
 * IllegalStateException.
 */
package com.app.jagles.sdk.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.view.JAGLDisplay;

@SuppressWarnings("ALL")
public class BasePlayActivity_ViewBinding implements Unbinder {
    private BasePlayActivity target;

    @UiThread
    public BasePlayActivity_ViewBinding(BasePlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasePlayActivity_ViewBinding(BasePlayActivity target, View source) {
        this.target = target;

        // The field gets the result of Utils.b, called with the source view, the id, a field
        // description and JAGLDisplay as the expected class.
        target.mJAGlDisplay = Utils.findOptionalViewAsType(source, ViewIds.display_view, "field 'mJAGlDisplay'", JAGLDisplay.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mJAGlDisplay = null;
    }
}
