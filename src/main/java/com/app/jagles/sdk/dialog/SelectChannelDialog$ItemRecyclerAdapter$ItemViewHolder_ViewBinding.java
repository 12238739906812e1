/*
 * Binds a channel row's views in the selection list as ButterKnife does: the background layout,
 * title and divider are stored on the view holder, and taps on the background call its onClickBg
 * handler. unbind() clears them and removes that listener.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SelectChannelDialog$ItemRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SelectChannelDialog.ItemRecyclerAdapter.ItemViewHolder target;

  private View viewItemBgLl;

  @UiThread
  public SelectChannelDialog$ItemRecyclerAdapter$ItemViewHolder_ViewBinding(
      final SelectChannelDialog.ItemRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup gives both the field and the click target; a missing id or a non-LinearLayout
    // view throws.
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "field 'itemBgLl' and method 'onClickBg'");
    target.itemBgLl = Utils.castView(view, ViewIds.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    viewItemBgLl = view;
    // Debounced, so a quick double tap on a row recolours the list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBg(v);
      }
    });
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemLine = Utils.findRequiredView(source, ViewIds.item_line, "field 'itemLine'");
  }

  /**
   * Can run only once; the background listener is removed because it captures the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectChannelDialog.ItemRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgLl = null;
    target.itemTitleTv = null;
    target.itemLine = null;

    viewItemBgLl.setOnClickListener(null);
    viewItemBgLl = null;
  }
}
