/*
 * Connects a popup ItemIMGHolder to its row: it fills itemThumbIv and sends clicks on the
 * item_bg_ll view to onClickBg, and unbind reverses both.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PopupWindowRecyclerAdapter$ItemIMGHolder_ViewBinding implements Unbinder {
  private PopupWindowRecyclerAdapter.ItemIMGHolder target;

  private View itemBgView;

  @UiThread
  public PopupWindowRecyclerAdapter$ItemIMGHolder_ViewBinding(final PopupWindowRecyclerAdapter.ItemIMGHolder target,
      View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent, so the image row layout must contain item_thumb_iv
    // and item_bg_ll.
    target.itemThumbIv = Utils.findRequiredViewAsType(source, ViewIds.item_thumb_iv, "field 'itemThumbIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "method 'onClickBg'");
    // Kept only so unbind can detach the click listener, because the holder has no field for this
    // view.
    itemBgView = view;
    // Quick repeated taps are dropped here, so one tap changes the selection and notifies the
    // listener once.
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
    PopupWindowRecyclerAdapter.ItemIMGHolder target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIv = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
