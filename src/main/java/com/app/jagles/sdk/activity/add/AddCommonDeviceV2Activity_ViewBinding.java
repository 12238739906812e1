/*
 * Binds the activity's five annotated views by ID when constructed and clears them on unbind; each
 * lookup throws if a required view is missing or has the wrong type.
 */
package com.app.jagles.sdk.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class AddCommonDeviceV2Activity_ViewBinding implements Unbinder {
    private com.app.jagles.sdk.activity.add.AddCommonDeviceV2Activity target;

    @UiThread
    public AddCommonDeviceV2Activity_ViewBinding(com.app.jagles.sdk.activity.add.AddCommonDeviceV2Activity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCommonDeviceV2Activity_ViewBinding(com.app.jagles.sdk.activity.add.AddCommonDeviceV2Activity target, View source) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mAddDeviceTv = Utils.findRequiredViewAsType(source, ViewIds.add_device_tv, "field 'mAddDeviceTv'", TextView.class);
        target.mLoadingIv = Utils.findRequiredViewAsType(source, ViewIds.loading_iv, "field 'mLoadingIv'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.scan_list_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mSearchIv = Utils.findRequiredViewAsType(source, ViewIds.search_iv, "field 'mSearchIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.app.jagles.sdk.activity.add.AddCommonDeviceV2Activity target = this.target;
        // A second unbind throws, because the first one clears target, which marks the binding as
        // used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mAddDeviceTv = null;
        target.mLoadingIv = null;
        target.mRecyclerView = null;
        target.mSearchIv = null;
    }
}
