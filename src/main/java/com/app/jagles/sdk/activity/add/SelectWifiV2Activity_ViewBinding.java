/*
 * Finds the activity's three annotated views by id under a root view, by default the window decor
 * view, and assigns them to its fields. unbind clears those fields and may be called only once per
 * binding.
 */
package com.app.jagles.sdk.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class SelectWifiV2Activity_ViewBinding implements Unbinder {
    private SelectWifiV2Activity target;

    @UiThread
    public SelectWifiV2Activity_ViewBinding(SelectWifiV2Activity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectWifiV2Activity_ViewBinding(SelectWifiV2Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this id is missing or has the wrong type,
        // so the layout must contain all three.
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.wifi_list_rv, "field 'mRecyclerView'", JARecyclerView.class);
        target.mWifiNoticeTv = Utils.findRequiredViewAsType(source, ViewIds.wifi_notice_tv, "field 'mWifiNoticeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectWifiV2Activity target = this.target;
        // target is nulled below, so a second unbind call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mRecyclerView = null;
        target.mWifiNoticeTv = null;
    }
}
