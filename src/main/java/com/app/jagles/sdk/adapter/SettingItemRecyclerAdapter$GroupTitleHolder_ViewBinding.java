/*
 * Binds a GroupTitleHolder's title TextView and arrow ImageView, and makes the title view itself
 * clickable so that taps reach onClickTitle through a debounced listener. unbind clears both
 * fields and then removes that listener using the separately kept titleClickView.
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

public class SettingItemRecyclerAdapter$GroupTitleHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.GroupTitleHolder target;

  private View titleClickView;

  @UiThread
  public SettingItemRecyclerAdapter$GroupTitleHolder_ViewBinding(
      final SettingItemRecyclerAdapter.GroupTitleHolder target, View source) {
    this.target = target;

    View view;
    // The title view serves both as a field and as the click source, hence one required lookup
    // followed by a type-checked cast.
    view = Utils.findRequiredView(source, ViewIds.main_tv_group_title, "field 'itemTitleTv' and method 'onClickTitle'");
    target.itemTitleTv = Utils.castView(view, ViewIds.main_tv_group_title, "field 'itemTitleTv'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitle(v);
      }
    });
    target.itemTitleArrow = Utils.findRequiredViewAsType(source, ViewIds.main_iv_group_title_arrow, "field 'itemTitleArrow'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.GroupTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemTitleArrow = null;

    // Detaching the listener matters because it captures target; without this step the view would
    // keep the holder reachable and still forward clicks to it.
    titleClickView.setOnClickListener(null);
    titleClickView = null;
  }
}
