/*
 * Binds an OnlyContentViewHolder to its row: the title, content and description TextViews, the
 * next, tip and success ImageViews, and the background LinearLayout. Only the background layout
 * gets a click listener, which forwards debounced taps to onClickItemBg. unbind nulls all seven
 * holder fields and then removes that listener through bgClickView.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SettingItemRecyclerAdapter$OnlyContentViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.OnlyContentViewHolder target;

  private View bgClickView;

  @UiThread
  public SettingItemRecyclerAdapter$OnlyContentViewHolder_ViewBinding(
      final SettingItemRecyclerAdapter.OnlyContentViewHolder target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, and the first one whose id is missing throws, so the holder is left
    // partly bound if the layout lacks a later view.
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_item_name, "field 'itemTitleTv'", TextView.class);
    target.itemContentTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_setting_content, "field 'itemContentTv'", TextView.class);
    target.itemDescriptionTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_item_des, "field 'itemDescriptionTv'", TextView.class);
    target.itemNextIv = Utils.findRequiredViewAsType(source, ViewIds.main_iv_right_next, "field 'itemNextIv'", ImageView.class);
    target.itemTipIv = Utils.findRequiredViewAsType(source, ViewIds.main_iv_item_tip, "field 'itemTipIv'", ImageView.class);
    // The background layout is looked up once as a plain View so that the same reference can be
    // cast into itemBgLl and also given the click listener.
    view = Utils.findRequiredView(source, ViewIds.main_ll_only_content_bg, "field 'itemBgLl' and method 'onClickItemBg'");
    target.itemBgLl = Utils.castView(view, ViewIds.main_ll_only_content_bg, "field 'itemBgLl'", LinearLayout.class);
    bgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItemBg(v);
      }
    });
    // itemSuccessIv is bound after the listener is attached; the order has no effect because each
    // lookup is independent.
    target.itemSuccessIv = Utils.findRequiredViewAsType(source, ViewIds.main_iv_item_success, "field 'itemSuccessIv'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.OnlyContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemContentTv = null;
    target.itemDescriptionTv = null;
    target.itemNextIv = null;
    target.itemTipIv = null;
    target.itemBgLl = null;
    target.itemSuccessIv = null;

    bgClickView.setOnClickListener(null);
    bgClickView = null;
  }
}
