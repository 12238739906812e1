/*
 * Wires the activity's two view fields and its back-button click to views in the layout, and
 * undoes that in unbind. The one-argument constructor searches from the window's decor view, so it
 * must run after setContentView, as ButterKnife.bind does in onCreate.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class DeviceSettingManagerActivity_ViewBinding implements Unbinder {
    private DeviceSettingManagerActivity target;

    private View backView;

    @UiThread
    public DeviceSettingManagerActivity_ViewBinding(DeviceSettingManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingManagerActivity_ViewBinding(final DeviceSettingManagerActivity target, View source) {
        this.target = target;

        // Throws if the id is absent from the layout or the view has another type, so a layout
        // without these views fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, ViewIds.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);

        View view;
        view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
        backView = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not run onClickBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DeviceSettingManagerActivity target = this.target;
        // unbind may run only once. The target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // Removing the listener drops the view's reference to the activity, which the anonymous
        // listener held.
        backView.setOnClickListener(null);
        backView = null;
    }
}
