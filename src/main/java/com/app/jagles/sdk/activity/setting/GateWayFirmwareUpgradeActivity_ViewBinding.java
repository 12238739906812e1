/*
 * Connects the upgrade activity's recycler, refresh layout and upgrade text to its fields, and
 * sends taps on the upgrade text and the back frame to onClickUpgrade and onClickBack. The back
 * frame has no field; it is only looked up to receive a listener, and its view is kept so that
 * unbind can detach it. Call unbind once only; a second call throws.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class GateWayFirmwareUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and used as the guard against a second call.
   */
  private GateWayFirmwareUpgradeActivity target;

  private View upgradeTvView;

  private View backFlView;

  @UiThread
  public GateWayFirmwareUpgradeActivity_ViewBinding(GateWayFirmwareUpgradeActivity target) {
    // The decor view is the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GateWayFirmwareUpgradeActivity_ViewBinding(final GateWayFirmwareUpgradeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, ViewIds.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // One view serves as both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, ViewIds.one_key_upgrade_tv, "field 'mUpGradeTv' and method 'onClickUpgrade'");
    target.mUpGradeTv = Utils.castView(view, ViewIds.one_key_upgrade_tv, "field 'mUpGradeTv'", TextView.class);
    upgradeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpgrade(v);
      }
    });
    // Only the click method is bound here; onClickBack sets the result, closes the dialog and
    // finishes.
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GateWayFirmwareUpgradeActivity target = this.target;
    // The target is cleared first, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mUpGradeTv = null;

    // The listeners capture the target, so they are removed along with the views.
    upgradeTvView.setOnClickListener(null);
    upgradeTvView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
