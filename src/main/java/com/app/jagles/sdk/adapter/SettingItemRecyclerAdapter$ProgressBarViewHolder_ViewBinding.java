/*
 * Binds a ProgressBarViewHolder: the title, right-side text and description TextViews, an
 * UpdateProgressBar, the right and red-tip ImageViews, plus a debounced click on the item
 * background that calls onClickItemBg. As in the PrefixCheckHolder binding, the clickable
 * background is kept only in bgClickView and never in the holder. unbind uses it to drop the
 * listener once the six holder fields are nulled.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.UpdateProgressBar;

public class SettingItemRecyclerAdapter$ProgressBarViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.ProgressBarViewHolder target;

  private View bgClickView;

  @UiThread
  public SettingItemRecyclerAdapter$ProgressBarViewHolder_ViewBinding(
      final SettingItemRecyclerAdapter.ProgressBarViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_item_name, "field 'itemTitleTv'", TextView.class);
    // UpdateProgressBar is checked as a type at bind time, so a layout that puts a plain
    // ProgressBar under main_progressbar_item fails here rather than at first use.
    target.itemProgressBar = Utils.findRequiredViewAsType(source, ViewIds.main_progressbar_item, "field 'itemProgressBar'", UpdateProgressBar.class);
    target.itemRightTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_item_content, "field 'itemRightTv'", TextView.class);
    target.itemRightIv = Utils.findRequiredViewAsType(source, ViewIds.main_iv_right_tip, "field 'itemRightIv'", ImageView.class);
    target.itemDescription = Utils.findRequiredViewAsType(source, ViewIds.main_tv_progress_des, "field 'itemDescription'", TextView.class);
    target.itemRedIv = Utils.findRequiredViewAsType(source, ViewIds.main_iv_item_red_tip, "field 'itemRedIv'", ImageView.class);
    // Only item_bg_ll is clickable through this binding; the tip icons and the progress bar get no
    // listener of their own.
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "method 'onClickItemBg'");
    bgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItemBg(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.ProgressBarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemProgressBar = null;
    target.itemRightTv = null;
    target.itemRightIv = null;
    target.itemDescription = null;
    target.itemRedIv = null;

    bgClickView.setOnClickListener(null);
    bgClickView = null;
  }
}
