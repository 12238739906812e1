/*
 * Binds a time zone row's title and content text views from the item view and routes clicks on the
 * row background to onClickBg. unbind releases all of them and may run only once.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class TimeZoneActivity$TimeZoneRecyclerAdapter$TimeZoneViewHolder_ViewBinding implements Unbinder {
  private TimeZoneActivity.TimeZoneRecyclerAdapter.TimeZoneViewHolder target;

  private View itemBgView;

  @UiThread
  public TimeZoneActivity$TimeZoneRecyclerAdapter$TimeZoneViewHolder_ViewBinding(
      final TimeZoneActivity.TimeZoneRecyclerAdapter.TimeZoneViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has another type, so every row layout
    // must contain both text views and the background view.
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemContentTv = Utils.findRequiredViewAsType(source, ViewIds.item_content_tv, "field 'itemContentTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "method 'onClickBg'");
    itemBgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot return a result and
    // call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBg(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeZoneActivity.TimeZoneRecyclerAdapter.TimeZoneViewHolder target = this.target;
    // Clearing target first marks the binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemContentTv = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
