/*
 * Connects a popup ItemHolder to its row: it fills itemTitleTv and sends clicks on the item_bg_ll
 * view to onClickBg, and unbind reverses both.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PopupWindowRecyclerAdapter$ItemHolder_ViewBinding implements Unbinder {
  private PopupWindowRecyclerAdapter.ItemHolder target;

  private View itemBgView;

  @UiThread
  public PopupWindowRecyclerAdapter$ItemHolder_ViewBinding(final PopupWindowRecyclerAdapter.ItemHolder target,
      View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent, so the text row layout must contain item_title_tv
    // and item_bg_ll.
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.item_title_tv, "field 'itemTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "method 'onClickBg'");
    // Kept only so unbind can detach the listener, because the holder stores no reference to this
    // view.
    itemBgView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so one tap
    // reaches onClickBg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBg(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupWindowRecyclerAdapter.ItemHolder target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
