/*
 * Binds the six annotated view fields of AddCommonDeviceActivity to views found by id, and sets
 * them back to null on unbind. The one-argument constructor searches the activity window's decor
 * view. findRequiredViewAsType fails when a view is missing or has another type, and names the
 * field in its message.
 */
package com.app.jagles.sdk.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class AddCommonDeviceActivity_ViewBinding implements Unbinder {
    private AddCommonDeviceActivity target;

    @UiThread
    public AddCommonDeviceActivity_ViewBinding(AddCommonDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCommonDeviceActivity_ViewBinding(AddCommonDeviceActivity target, View source) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.scan_list_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mAddDeviceFl = Utils.findRequiredViewAsType(source, ViewIds.add_device_fl, "field 'mAddDeviceFl'", FrameLayout.class);
        target.mAddDeviceTv = Utils.findRequiredViewAsType(source, ViewIds.add_device_tv, "field 'mAddDeviceTv'", TextView.class);
        target.mListLl = Utils.findRequiredViewAsType(source, ViewIds.list_ll, "field 'mListLl'", LinearLayout.class);
        target.mLoadingIv = Utils.findRequiredViewAsType(source, ViewIds.loading_iv, "field 'mLoadingIv'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        AddCommonDeviceActivity target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mRecyclerView = null;
        target.mAddDeviceFl = null;
        target.mAddDeviceTv = null;
        target.mListLl = null;
        target.mLoadingIv = null;
    }
}
