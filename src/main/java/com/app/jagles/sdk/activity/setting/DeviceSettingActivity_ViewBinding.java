/*
 * Connects a DeviceSettingActivity to its layout. The constructor finds each required view by id,
 * casts it, stores it in the activity's fields, and attaches debounced click listeners that pass
 * taps to the activity's reset, save and back handlers. unbind undoes this by clearing those
 * fields and detaching the listeners, and it works only once.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
    private DeviceSettingActivity target;
    /**
     * These views hold click listeners, so they are kept here to let unbind detach them after the
     * activity's fields are cleared.
     */
    private View resetDeviceView;
    private View saveView;
    private View backView;

    @UiThread
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
        // The window's decor view is the search root, so any id in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
        this.target = target;

        // The findRequired calls throw if the id is missing or the view has the wrong type, and
        // the quoted string names the field in that error.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, ViewIds.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mJARecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
        target.mAlertLl = Utils.findRequiredViewAsType(source, ViewIds.alert_ll, "field 'mAlertLl'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, ViewIds.reset_device_tv, "field 'mRestTv' and method 'onClickReset'");
        target.mRestTv = Utils.castView(view, ViewIds.reset_device_tv, "field 'mRestTv'", TextView.class);
        resetDeviceView = view;
        // The listener is debounced, so a quick double tap does not call onClickReset twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReset(v);
            }
        });
        view = Utils.findRequiredView(source, ViewIds.common_title_right_fl, "field 'mSaveFl' and method 'onClickSave'");
        target.mSaveFl = Utils.castView(view, ViewIds.common_title_right_fl, "field 'mSaveFl'", FrameLayout.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave(v);
            }
        });
        target.mSaveTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_tv, "field 'mSaveTv'", TextView.class);
        // The back button has no field in the activity, so only its listener is bound and backView
        // is the only reference to it.
        view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSettingActivity target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mJARecyclerView = null;
        target.mAlertLl = null;
        target.mRestTv = null;
        target.mSaveFl = null;
        target.mSaveTv = null;

        // Removing the listeners stops the views from holding anonymous classes that reference the
        // activity.
        resetDeviceView.setOnClickListener(null);
        resetDeviceView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
