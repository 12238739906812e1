/*
 * Connects a JARemoteSensorV2 to its child views. The constructor looks up each required view by
 * id inside source and writes it into the widget's fields, and unbind sets those fields back to
 * null. Binding must happen before the widget uses these fields, and unbind may run only once.
 */
package com.app.jagles.sdk.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class JARemoteSensorV2_ViewBinding implements Unbinder {
  private JARemoteSensorV2 target;

  @UiThread
  public JARemoteSensorV2_ViewBinding(JARemoteSensorV2 target) {
    // The widget itself is used as the view to search.
    this(target, target);
  }

  @UiThread
  public JARemoteSensorV2_ViewBinding(JARemoteSensorV2 target, View source) {
    this.target = target;

    target.mRockerIv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_rocker_iv, "field 'mRockerIv'", ImageView.class);
    target.mBgIv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_bg_iv, "field 'mBgIv'", ImageView.class);
    target.mBgTwoIv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_bg_two_iv, "field 'mBgTwoIv'", ImageView.class);
    target.mPtzActionFlList = Utils.listOf(
        Utils.findRequiredView(source, ViewIds.display_ptz_up_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, ViewIds.display_ptz_down_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, ViewIds.display_ptz_left_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, ViewIds.display_ptz_right_fl, "field 'mPtzActionFlList'"), 
        Utils.findRequiredView(source, ViewIds.display_ptz_rocker_holder_iv, "field 'mPtzActionFlList'"));
    // The order here is up, right, down, left. It must match the indexes of mSelectedRes,
    // mUnSelectRes and mAction in the widget.
    target.mArrowList = Utils.listOf(
        Utils.findRequiredViewAsType(source, ViewIds.display_ptz_up_iv, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.display_ptz_right_iv, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.display_ptz_down_iv, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.display_ptz_left_iv, "field 'mArrowList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    JARemoteSensorV2 target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the widget.
    this.target = null;

    target.mRockerIv = null;
    target.mBgIv = null;
    target.mBgTwoIv = null;
    target.mPtzActionFlList = null;
    target.mArrowList = null;
  }
}
