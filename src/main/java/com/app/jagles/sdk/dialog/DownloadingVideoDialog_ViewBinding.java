/*
 * Binds the views of a downloading-video dialog to its fields and forwards taps on the cancel
 * label to the dialog's cancel handler, then undoes that binding in unbind. The one-argument
 * constructor searches the dialog window's decor view, and the two-argument constructor does the
 * actual lookups. A second call to unbind throws.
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

public class DownloadingVideoDialog_ViewBinding implements Unbinder {
  private DownloadingVideoDialog target;

  private View cancelTvView;

  @UiThread
  public DownloadingVideoDialog_ViewBinding(DownloadingVideoDialog target) {
    // The dialog's window must already exist and hold its content, because all views are looked up
    // under its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadingVideoDialog_ViewBinding(final DownloadingVideoDialog target, View source) {
    this.target = target;

    target.videoNumberTv = Utils.findRequiredViewAsType(source, ViewIds.video_number_tv, "field 'videoNumberTv'", TextView.class);
    target.speedTv = Utils.findRequiredViewAsType(source, ViewIds.speed_tv, "field 'speedTv'", TextView.class);
    target.videoDownloadingTv = Utils.findRequiredViewAsType(source, ViewIds.video_downloading_tv, "field 'videoDownloadingTv'", TextView.class);
    View view = Utils.findRequiredView(source, ViewIds.dialog_cancel_tv, "field 'cancelTv' and method 'onClickedCancel'");
    target.cancelTv = Utils.castView(view, ViewIds.dialog_cancel_tv, "field 'cancelTv'", TextView.class);
    // The raw view is kept here so unbind can remove its listener after the dialog's field has
    // been cleared.
    cancelTvView = view;
    // The debouncing listener drops rapid repeat taps that arrive before the previous one has been
    // handled, so the cancel handler is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedCancel();
      }
    });
    target.progressTv = Utils.findRequiredViewAsType(source, ViewIds.progress_tv, "field 'progressTv'", TextView.class);
    target.videoNameTv = Utils.findRequiredViewAsType(source, ViewIds.video_name_tv, "field 'videoNameTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DownloadingVideoDialog target = this.target;
    // A null target marks bindings that are already cleared, so a repeated unbind fails loudly
    // instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoNumberTv = null;
    target.speedTv = null;
    target.videoDownloadingTv = null;
    target.cancelTv = null;
    target.progressTv = null;
    target.videoNameTv = null;

    // The listener is removed from the kept view so it no longer holds a reference to the dialog.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
