/*
 * Connects a TextItemHolder to its inflated row by filling its three view fields and sending
 * clicks on the background layout to onItemClicked; unbind clears the fields and the listener
 * again.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class MultiItemRecyclerAdapter$TextItemHolder_ViewBinding implements Unbinder {
  private MultiItemRecyclerAdapter.TextItemHolder target;

  private View itemBgView;

  @UiThread
  public MultiItemRecyclerAdapter$TextItemHolder_ViewBinding(final MultiItemRecyclerAdapter.TextItemHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the itemBgLl field and the click handler, and it throws if item_bg_ll
    // is absent from the layout.
    view = Utils.findRequiredView(source, ViewIds.item_bg_ll, "field 'itemBgLl' and method 'onItemClicked'");
    // castView fails if the view found under item_bg_ll is not a LinearLayout, because the holder
    // needs it for setBackgroundColor.
    target.itemBgLl = Utils.castView(view, ViewIds.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    // Kept only so unbind can remove the listener after the holder's own field has been cleared.
    itemBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    // These lookups also throw on a missing id, so every text row layout must contain
    // item_title_tv and item_line.
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemLine = Utils.findRequiredView(source, ViewIds.item_line, "field 'itemLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiItemRecyclerAdapter.TextItemHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgLl = null;
    target.itemTitleTv = null;
    target.itemLine = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
