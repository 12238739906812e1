/*
 * Binds the popup list of BaseDisplayActivity.InitBasePopupWindowView. The constructor finds the
 * view with id popup_recycler_view inside source and stores it in the target's mRecyclerView, and
 * unbind clears that field and drops the target. Butter Knife's findRequiredViewAsType throws if
 * the view is missing or is not a JARecyclerView. A second call to unbind throws
 * IllegalStateException.
 */
package com.app.jagles.sdk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class BaseDisplayActivity$InitBasePopupWindowView_ViewBinding implements Unbinder {
    private BaseDisplayActivity.InitBasePopupWindowView target;

    @UiThread
    public BaseDisplayActivity$InitBasePopupWindowView_ViewBinding(BaseDisplayActivity.InitBasePopupWindowView target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.popup_recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseDisplayActivity.InitBasePopupWindowView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
