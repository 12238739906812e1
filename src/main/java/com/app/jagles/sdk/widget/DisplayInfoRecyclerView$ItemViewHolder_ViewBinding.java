/*
 * Connects an ItemViewHolder to the views of its inflated row. It looks up the background layout
 * and the thumbnail by id, stores them in the holder's fields, and sends background taps to the
 * holder's onClickBg. unbind undoes all of this and may run only once.
 */
package com.app.jagles.sdk.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class DisplayInfoRecyclerView$ItemViewHolder_ViewBinding implements Unbinder {
  private DisplayInfoRecyclerView.ItemViewHolder target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View itemBgView;

  @UiThread
  public DisplayInfoRecyclerView$ItemViewHolder_ViewBinding(
      final DisplayInfoRecyclerView.ItemViewHolder holder, View source) {
    target = holder;

    View view;
    // Throws if the row has no view with this id; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "field 'itemBgLl' and method 'onClickBg'");
    holder.itemBgLl = Utils.castView(view, ViewIds.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    itemBgView = view;
    // Debounced, so taps in quick succession after the first are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        holder.onClickBg(clickedView);
      }
    });
    holder.itemThumbIv = Utils.findRequiredViewAsType(source, ViewIds.item_thumb_iv, "field 'itemThumbIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayInfoRecyclerView.ItemViewHolder target = this.target;
    // A second call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgLl = null;
    target.itemThumbIv = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
