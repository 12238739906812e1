/*
 * Wires a MyItemViewHolder to its item layout with ButterKnife. The constructor finds each
 * required view by id and casts it into the holder's fields, and it routes debounced clicks on the
 * choose icon to onClickItemChoose. unbind undoes all of this. If a view is missing or has the
 * wrong type, lookup fails, and the quoted description names the field in the error.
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

import com.app.jagles.sdk.widget.HorizontalProgressBar;

public class FirmwareUpdateRecyclerAdapter$MyItemViewHolder_ViewBinding implements Unbinder {
  private FirmwareUpdateRecyclerAdapter.MyItemViewHolder target;

  /**
   * Kept separately so unbind can still detach the click listener after the holder's chooseIv
   * field has been nulled.
   */
  private View chooseIvView;

  @UiThread
  public FirmwareUpdateRecyclerAdapter$MyItemViewHolder_ViewBinding(
      final FirmwareUpdateRecyclerAdapter.MyItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, ViewIds.item_title_tv, "field 'titleTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, ViewIds.item_description_tv, "field 'descriptionTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, ViewIds.item_content_tv, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.item_choose_iv, "field 'chooseIv' and method 'onClickItemChoose'");
    target.chooseIv = Utils.castView(view, ViewIds.item_choose_iv, "field 'chooseIv'", ImageView.class);
    chooseIvView = view;
    // The debouncing listener ignores repeated taps that come in quick succession, so a fast
    // double tap toggles the choice once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {target.onClickItemChoose(view);}
    });
    target.loadingIv = Utils.findRequiredViewAsType(source, ViewIds.item_loading_iv, "field 'loadingIv'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, ViewIds.item_update_progressBar, "field 'progressBar'", HorizontalProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareUpdateRecyclerAdapter.MyItemViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.contentTv = null;
    target.chooseIv = null;
    target.loadingIv = null;
    target.progressBar = null;

    // Detaching the listener means the view no longer holds the holder through the anonymous click
    // callback.
    chooseIvView.setOnClickListener(null);
    chooseIvView = null;
  }
}
