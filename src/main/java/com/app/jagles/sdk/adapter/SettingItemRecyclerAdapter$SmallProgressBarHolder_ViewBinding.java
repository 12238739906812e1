/*
 * Binds a SmallProgressBarHolder's two title TextViews, its SeekBar and a refresh TextView, and
 * routes debounced taps on the refresh text to onClickContent. unbind nulls the four holder
 * fields, then clears the listener through refreshClickView, which is the same view the holder
 * held as refreshTv.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SettingItemRecyclerAdapter$SmallProgressBarHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.SmallProgressBarHolder target;

  private View refreshClickView;

  @UiThread
  public SettingItemRecyclerAdapter$SmallProgressBarHolder_ViewBinding(
      final SettingItemRecyclerAdapter.SmallProgressBarHolder target, View source) {
    this.target = target;

    View view;
    target.firstTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_first_title, "field 'firstTitleTv'", TextView.class);
    target.secondTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_second_title, "field 'secondTitleTv'", TextView.class);
    // The field is named as a progress bar, but the lookup demands a SeekBar, so the view under
    // main_rg_flow_progress must be a SeekBar or a subclass of it.
    target.flowProgressPb = Utils.findRequiredViewAsType(source, ViewIds.main_rg_flow_progress, "field 'flowProgressPb'", SeekBar.class);
    // Taps on the SeekBar or the titles are not forwarded; the refresh text is the only clickable
    // view bound here.
    view = Utils.findRequiredView(source, ViewIds.main_tv_refresh, "field 'refreshTv' and method 'onClickContent'");
    target.refreshTv = Utils.castView(view, ViewIds.main_tv_refresh, "field 'refreshTv'", TextView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContent(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.SmallProgressBarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstTitleTv = null;
    target.secondTitleTv = null;
    target.flowProgressPb = null;
    target.refreshTv = null;

    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
  }
}
