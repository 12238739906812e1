/*
 * Binds a PrefixCheckHolder's title TextView, CheckBox and arrow ImageView, and attaches a
 * debounced listener on the row root that calls onClickContent. The root view is not stored in the
 * holder, only in rootClickView, which unbind uses to detach the listener after nulling the three
 * fields.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SettingItemRecyclerAdapter$PrefixCheckHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.PrefixCheckHolder target;

  private View rootClickView;

  @UiThread
  public SettingItemRecyclerAdapter$PrefixCheckHolder_ViewBinding(
      final SettingItemRecyclerAdapter.PrefixCheckHolder target, View source) {
    this.target = target;

    View view;
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_prefix_check_title, "field 'itemTitleTv'", TextView.class);
    target.itemPrefixCb = Utils.findRequiredViewAsType(source, ViewIds.main_cb_prefix_check_item, "field 'itemPrefixCb'", CheckBox.class);
    target.itemArrow = Utils.findRequiredViewAsType(source, ViewIds.main_iv_prefix_arrow, "field 'itemArrow'", ImageView.class);
    // This binding sets no listener on the CheckBox; only the root view item_root_ll is wired to
    // onClickContent. The description string names just the method because no field receives this
    // view.
    view = Utils.findRequiredView(source, ViewIds.item_root_ll, "method 'onClickContent'");
    rootClickView = view;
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
    SettingItemRecyclerAdapter.PrefixCheckHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemPrefixCb = null;
    target.itemArrow = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
