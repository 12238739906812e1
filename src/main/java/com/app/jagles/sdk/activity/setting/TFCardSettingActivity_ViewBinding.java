/*
 * Binds TFCardSettingActivity's swipe layout, list and right-side title container from a root view
 * and routes the title back button to onClickBack. unbind releases all of them and may run only
 * once.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class TFCardSettingActivity_ViewBinding implements Unbinder {
  private TFCardSettingActivity target;

  private View backView;

  @UiThread
  public TFCardSettingActivity_ViewBinding(TFCardSettingActivity target) {
    // This form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TFCardSettingActivity_ViewBinding(final TFCardSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has another type, so the layout must
    // contain all three views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, ViewIds.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackFl = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_fl, "field 'mBackFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    backView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap doesn't run
    // onClickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TFCardSettingActivity target = this.target;
    // Clearing target first marks the binding as used, so a second unbind throws instead of
    // detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBackFl = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
