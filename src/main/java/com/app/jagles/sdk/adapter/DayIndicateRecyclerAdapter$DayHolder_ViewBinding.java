/*
 * Binds one day cell of DayIndicateRecyclerAdapter by setting the holder's row, label and
 * underline fields. It routes clicks on the row to onItemClicked and undoes both on unbind.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class DayIndicateRecyclerAdapter$DayHolder_ViewBinding implements Unbinder {
  private DayIndicateRecyclerAdapter.DayHolder target;

  private View dayRlView;

  @UiThread
  public DayIndicateRecyclerAdapter$DayHolder_ViewBinding(final DayIndicateRecyclerAdapter.DayHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the dayRl field and the click handler, so the view is found once and
    // then cast to RelativeLayout, failing if it is another type.
    view = Utils.findRequiredView(source, ViewIds.item_day_rl, "field 'dayRl' and method 'onItemClicked'");
    target.dayRl = Utils.castView(view, ViewIds.item_day_rl, "field 'dayRl'", RelativeLayout.class);
    dayRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.dayTv = Utils.findRequiredViewAsType(source, ViewIds.item_day_tv, "field 'dayTv'", TextView.class);
    // lineV is taken as a plain View, so no type check applies to it.
    target.lineV = Utils.findRequiredView(source, ViewIds.item_line_v, "field 'lineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DayIndicateRecyclerAdapter.DayHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayRl = null;
    target.dayTv = null;
    target.lineV = null;

    dayRlView.setOnClickListener(null);
    dayRlView = null;
  }
}
