/*
 * Wires a HourHolder to its hour cell layout with ButterKnife. The constructor finds the cell
 * container, the label and the check icon by id, and routes debounced clicks on the container to
 * onItemClicked. unbind clears the fields and the listener, and it may be called only once.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class HourIndicateRecyclerAdapter$HourHolder_ViewBinding implements Unbinder {
  private HourIndicateRecyclerAdapter.HourHolder target;

  /**
   * Kept so unbind can remove the click listener after the holder's hourRl field is cleared.
   */
  private View hourRlView;

  @UiThread
  public HourIndicateRecyclerAdapter$HourHolder_ViewBinding(
      final HourIndicateRecyclerAdapter.HourHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, ViewIds.item_hour_rl, "field 'hourRl' and method 'onItemClicked'");
    target.hourRl = Utils.castView(view, ViewIds.item_hour_rl, "field 'hourRl'", RelativeLayout.class);
    hourRlView = view;
    // Debounced so a quick double tap on a cell does not flip the hour twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {target.onItemClicked();}
    });
    target.hourTv = Utils.findRequiredViewAsType(source, ViewIds.item_hour_tv, "field 'hourTv'", TextView.class);
    target.hourIv = Utils.findRequiredViewAsType(source, ViewIds.item_hour_iv, "field 'hourIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HourIndicateRecyclerAdapter.HourHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.hourRl = null;
    target.hourTv = null;
    target.hourIv = null;

    hourRlView.setOnClickListener(null);
    hourRlView = null;
  }
}
