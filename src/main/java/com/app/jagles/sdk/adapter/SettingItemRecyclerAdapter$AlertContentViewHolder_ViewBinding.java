/*
 * Wires an AlertContentViewHolder to its item view. The constructor looks up the title TextView by
 * id and stores it in the holder, and unbind drops that reference so the holder no longer keeps
 * the view.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SettingItemRecyclerAdapter$AlertContentViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.AlertContentViewHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$AlertContentViewHolder_ViewBinding(
      SettingItemRecyclerAdapter.AlertContentViewHolder target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_item_name, "field 'itemTitleTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.AlertContentViewHolder target = this.target;
    // Nulling target on the first call makes any second unbind throw here instead of silently
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
  }
}
