/*
 * Connects an ImageItemHolder to its inflated row: it fills itemThumbIv from the row and sends
 * clicks on the item_bg_ll view to onItemClicked, and unbind undoes both.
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

public class MultiItemRecyclerAdapter$ImageItemHolder_ViewBinding implements Unbinder {
  private MultiItemRecyclerAdapter.ImageItemHolder target;

  private View itemBgView;

  @UiThread
  public MultiItemRecyclerAdapter$ImageItemHolder_ViewBinding(final MultiItemRecyclerAdapter.ImageItemHolder target,
      View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent, so the row layout must contain item_thumb_iv and
    // item_bg_ll.
    target.itemThumbIv = Utils.findRequiredViewAsType(source, ViewIds.item_thumb_iv, "field 'itemThumbIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "method 'onItemClicked'");
    // Kept only so unbind can detach the click listener, because the holder has no field for this
    // view.
    itemBgView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap reaches onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiItemRecyclerAdapter.ImageItemHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIv = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
