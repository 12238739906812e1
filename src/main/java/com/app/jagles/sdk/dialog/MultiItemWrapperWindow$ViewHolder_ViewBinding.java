/*
 * Binds a MultiItemWrapperWindow.ViewHolder to its inflated popup layout. The constructor finds
 * the recycler view and the title text view by ID and stores them in the holder's fields, and
 * unbind clears those fields again. Because the first unbind call nulls the stored target, a
 * second call throws.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class MultiItemWrapperWindow$ViewHolder_ViewBinding implements Unbinder {

    private MultiItemWrapperWindow.ViewHolder target;

    @UiThread
    public MultiItemWrapperWindow$ViewHolder_ViewBinding(MultiItemWrapperWindow.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is not found under source or the view is not of
        // the requested type, so the layout must contain both views.
        target.recyclerView = Utils.findRequiredViewAsType(source, ViewIds.popup_recycler_view, "field 'recyclerView'", JARecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, ViewIds.popup_title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiItemWrapperWindow.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.titleTv = null;
    }
}
