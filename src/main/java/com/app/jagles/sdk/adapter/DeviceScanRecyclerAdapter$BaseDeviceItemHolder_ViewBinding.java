/*
 * Binds the three views shared by every scan-list row holder onto the holder's fields and sends
 * debounced clicks on the row layout to the holder's onItemClicked. unbind undoes this work. The
 * constructor runs on the UI thread with the row's inflated view. unbind may run only once,
 * because a second call finds target already null and throws.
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

public class DeviceScanRecyclerAdapter$BaseDeviceItemHolder_ViewBinding implements Unbinder {
  private DeviceScanRecyclerAdapter.BaseDeviceItemHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view that received it in the
   * constructor.
   */
  private View itemRlView;

  @UiThread
  public DeviceScanRecyclerAdapter$BaseDeviceItemHolder_ViewBinding(
      final DeviceScanRecyclerAdapter.BaseDeviceItemHolder holder, View source) {
    this.target = holder;

    holder.iconIv = Utils.findRequiredViewAsType(source, ViewIds.icon_iv, "field 'iconIv'", ImageView.class);
    holder.contentTv = Utils.findRequiredViewAsType(source, ViewIds.content_tv, "field 'contentTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, ViewIds.item_rl, "field 'itemRl' and method 'onItemClicked'");
    holder.itemRl = Utils.castView(view, ViewIds.item_rl, "field 'itemRl'", RelativeLayout.class);
    this.itemRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        holder.onItemClicked(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DeviceScanRecyclerAdapter.BaseDeviceItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else lets a repeated unbind be caught by the null check
    // above.
    this.target = null;

    target.iconIv = null;
    target.contentTv = null;
    target.itemRl = null;

    this.itemRlView.setOnClickListener(null);
    this.itemRlView = null;
  }
}
