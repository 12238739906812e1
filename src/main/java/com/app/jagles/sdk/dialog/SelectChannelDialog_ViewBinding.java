/*
 * Binds the channel selection dialog's views as ButterKnife does: the list, title, confirm text
 * and divider are stored on the dialog, and taps on confirm call its onClickConfirm. unbind()
 * clears those fields and removes the confirm listener, and may be called only once.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class SelectChannelDialog_ViewBinding implements Unbinder {
  private SelectChannelDialog target;

  private View viewDialogConfirmTv;

  @UiThread
  public SelectChannelDialog_ViewBinding(SelectChannelDialog target) {
    // Looks views up under the window's decor view, so the content must already be set;
    // SelectChannelDialog binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectChannelDialog_ViewBinding(final SelectChannelDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mSelectTv = Utils.findRequiredViewAsType(source, ViewIds.select_channel_tv, "field 'mSelectTv'", TextView.class);
    // The confirm text is both a field and the click target, so one lookup fills both; a missing
    // id throws.
    view = Utils.findRequiredView(source, ViewIds.dialog_confirm_tv, "field 'mConfirmTv' and method 'onClickConfirm'");
    target.mConfirmTv = Utils.castView(view, ViewIds.dialog_confirm_tv, "field 'mConfirmTv'", TextView.class);
    viewDialogConfirmTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm(v);
      }
    });
    target.mSelectLine = Utils.findRequiredView(source, ViewIds.select_line, "field 'mSelectLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectChannelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSelectTv = null;
    target.mConfirmTv = null;
    target.mSelectLine = null;

    // The listener captures the dialog, so it is removed before the last reference to the view is
    // dropped.
    viewDialogConfirmTv.setOnClickListener(null);
    viewDialogConfirmTv = null;
  }
}
