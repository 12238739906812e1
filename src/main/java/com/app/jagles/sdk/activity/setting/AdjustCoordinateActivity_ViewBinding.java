/*
 * Connects AdjustCoordinateActivity to its layout. The constructor looks up each required view by
 * id under a root view, casts it and stores it in the activity's fields. It also wires six
 * clickable views to the activity's handlers through debouncing listeners: five mode rows go to
 * onChangeFixMode and the title back area goes to onClickBack. The clickable views are also kept
 * here so that unbind, which runs once after construction, can detach their listeners and clear
 * every activity field the constructor set.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.ImageCuter;

public class AdjustCoordinateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, so a second unbind call fails
   * instead of repeating the work.
   */
  private AdjustCoordinateActivity target;

  /**
   * Clickable views are held here as well as on the target because the back area has no target
   * field, and because unbind nulls the target's fields before it removes the listeners.
   */
  private View modeWallClickView;

  private View modeCellClickView;

  private View modeTableClickView;

  private View modeP720ClickView;

  private View modeMeetingClickView;

  private View commonTitleBackClickView;

  @UiThread
  public AdjustCoordinateActivity_ViewBinding(AdjustCoordinateActivity target) {
    // Uses the window's decor view as the search root, so this must be called after the activity's
    // content view is set; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdjustCoordinateActivity_ViewBinding(final AdjustCoordinateActivity target, View source) {
    this.target = target;

    target.mImageFl = Utils.findRequiredViewAsType(source, ViewIds.image_fl, "field 'mImageFl'", FrameLayout.class);
    target.mImageLl = Utils.findRequiredViewAsType(source, ViewIds.image_ll, "field 'mImageLl'", LinearLayout.class);
    target.mLeftImageIc =Utils.findRequiredViewAsType(source, ViewIds.adjust_coordinate_ic, "field 'mLeftImageIc'", ImageCuter.class);
    target.mRightImageIc =Utils.findRequiredViewAsType(source, ViewIds.adjust_coordinate_right_ic, "field 'mRightImageIc'", ImageCuter.class);
    target.mLeftImageIv = Utils.findRequiredViewAsType(source, ViewIds.adjust_coordinate_iv, "field 'mLeftImageIv'", ImageView.class);
    target.mLeftImageFl = Utils.findRequiredViewAsType(source, ViewIds.left_image_fl, "field 'mLeftImageFl'", FrameLayout.class);
    target.mRightImageIv = Utils.findRequiredViewAsType(source, ViewIds.adjust_coordinate_right_iv, "field 'mRightImageIv'", ImageView.class);
    target.mRightImageFl = Utils.findRequiredViewAsType(source, ViewIds.right_image_fl, "field 'mRightImageFl'", FrameLayout.class);
    target.mParamOneLl = Utils.findRequiredViewAsType(source, ViewIds.param_one_ll, "field 'mParamOneLl'", LinearLayout.class);
    target.mParamTwoLl = Utils.findRequiredViewAsType(source, ViewIds.param_two_ll, "field 'mParamTwoLl'", LinearLayout.class);
    target.mModeWallTv = Utils.findRequiredViewAsType(source, ViewIds.mode_wall_tv, "field 'mModeWallTv'", TextView.class);
    target.mModeWallStatusIv = Utils.findRequiredViewAsType(source, ViewIds.mode_wall_iv, "field 'mModeWallStatusIv'", ImageView.class);
    // Reused holder for each clickable view, which is needed both as a typed field on the target
    // and as a plain View to attach a listener to.
    View view;
    // Fetched untyped first and then cast, so one lookup feeds both the typed field and the click
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, ViewIds.mode_wall_ll, "field 'mModeWallLl' and method 'onChangeFixMode'");
    target.mModeWallLl = Utils.castView(view, ViewIds.mode_wall_ll, "field 'mModeWallLl'", LinearLayout.class);
    this.modeWallClickView = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread has
    // handled the first, so a fast double tap reaches onChangeFixMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, which is what lets a single handler serve all five
        // mode rows.
        target.onChangeFixMode(v);
      }
    });
    // Same pattern as the wall row; every mode row shares onChangeFixMode.
    view = Utils.findRequiredView(source, ViewIds.mode_cell_ll, "field 'mModeCellLl' and method 'onChangeFixMode'");
    target.mModeCellLl = Utils.castView(view, ViewIds.mode_cell_ll, "field 'mModeCellLl'", LinearLayout.class);
    this.modeCellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeFixMode(v);
      }
    });
    target.mModeCellTv = Utils.findRequiredViewAsType(source, ViewIds.mode_cell_tv, "field 'mModeCellTv'", TextView.class);
    target.mModeCellIv = Utils.findRequiredViewAsType(source, ViewIds.mode_cell_iv, "field 'mModeCellIv'", ImageView.class);
    target.mModeTableTv = Utils.findRequiredViewAsType(source, ViewIds.mode_table_tv, "field 'mModeTableTv'", TextView.class);
    target.mModeTableIv = Utils.findRequiredViewAsType(source, ViewIds.mode_table_iv, "field 'mModeTableIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.mode_table_ll, "field 'mModeTableLl' and method 'onChangeFixMode'");
    target.mModeTableLl = Utils.castView(view, ViewIds.mode_table_ll, "field 'mModeTableLl'", LinearLayout.class);
    this.modeTableClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeFixMode(v);
      }
    });
    target.mModeP720Tv = Utils.findRequiredViewAsType(source, ViewIds.mode_p720_tv, "field 'mModeP720Tv'", TextView.class);
    target.mModeP720Iv = Utils.findRequiredViewAsType(source, ViewIds.mode_p720_iv, "field 'mModeP720Iv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.mode_p720_ll, "field 'mModeP720Ll' and method 'onChangeFixMode'");
    target.mModeP720Ll = Utils.castView(view, ViewIds.mode_p720_ll, "field 'mModeP720Ll'", LinearLayout.class);
    this.modeP720ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeFixMode(v);
      }
    });
    target.mModeMeetingTv = Utils.findRequiredViewAsType(source, ViewIds.mode_meeting_tv, "field 'mModeMeetingTv'", TextView.class);
    target.mModeMeetingIv = Utils.findRequiredViewAsType(source, ViewIds.mode_meeting_iv, "field 'mModeMeetingIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.mode_meeting_ll, "field 'mModeMeetingLl' and method 'onChangeFixMode'");
    target.mModeMeetingLl = Utils.castView(view, ViewIds.mode_meeting_ll, "field 'mModeMeetingLl'", LinearLayout.class);
    this.modeMeetingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeFixMode(v);
      }
    });
    // Title and content text views for the two parameter groups, each with a center and a radius
    // pair; these are only bound and get no listeners.
    target.mOneCenterTileTv = Utils.findRequiredViewAsType(source, ViewIds.one_center_tile_tv, "field 'mOneCenterTileTv'", TextView.class);
    target.mOneCenterContentTv = Utils.findRequiredViewAsType(source, ViewIds.one_center_content_tv, "field 'mOneCenterContentTv'", TextView.class);
    target.mOneRadiusTileTv = Utils.findRequiredViewAsType(source, ViewIds.one_radius_tile_tv, "field 'mOneRadiusTileTv'", TextView.class);
    target.mTwoCenterContentTv = Utils.findRequiredViewAsType(source, ViewIds.two_center_content_tv, "field 'mTwoCenterContentTv'", TextView.class);
    target.mTwoRadiusTileTv = Utils.findRequiredViewAsType(source, ViewIds.two_radius_tile_tv, "field 'mTwoRadiusTileTv'", TextView.class);
    target.mTwoCenterTileTv = Utils.findRequiredViewAsType(source, ViewIds.two_center_tile_tv, "field 'mTwoCenterTileTv'", TextView.class);
    target.mOneRadiusContentTv = Utils.findRequiredViewAsType(source, ViewIds.one_radius_content_tv, "field 'mOneRadiusContentTv'", TextView.class);
    target.mTwoRadiusContentTv = Utils.findRequiredViewAsType(source, ViewIds.two_radius_content_tv, "field 'mTwoRadiusContentTv'", TextView.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, ViewIds.number_tv, "field 'mNumberTv'", TextView.class);
    target.mNumberLl = Utils.findRequiredViewAsType(source, ViewIds.number_ll, "field 'mNumberLl'", LinearLayout.class);
    target.mDeviceModeTv = Utils.findRequiredViewAsType(source, ViewIds.device_mode_tv, "field 'mDeviceModeTv'", TextView.class);
    // The back area is bound only to onClickBack and not to a field, so unbind detaches its
    // listener but has no target field to clear.
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    this.commonTitleBackClickView = view;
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
    // Reads and clears target before doing anything else, so a repeated call throws at the check
    // below instead of running on fields that are already null.
    AdjustCoordinateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor so the activity stops referencing its views;
    // code that reads these fields afterward sees null.
    target.mImageFl = null;
    target.mImageLl = null;
    target.mLeftImageIc = null;
    target.mRightImageIc = null;
    target.mLeftImageIv = null;
    target.mLeftImageFl = null;
    target.mRightImageIv = null;
    target.mRightImageFl = null;
    target.mParamOneLl = null;
    target.mParamTwoLl = null;
    target.mModeWallTv = null;
    target.mModeWallStatusIv = null;
    target.mModeWallLl = null;
    target.mModeCellLl = null;
    target.mModeCellTv = null;
    target.mModeCellIv = null;
    target.mModeTableTv = null;
    target.mModeTableIv = null;
    target.mModeTableLl = null;
    target.mModeP720Tv = null;
    target.mModeP720Iv = null;
    target.mModeP720Ll = null;
    target.mModeMeetingTv = null;
    target.mModeMeetingIv = null;
    target.mModeMeetingLl = null;
    target.mOneCenterTileTv = null;
    target.mOneCenterContentTv = null;
    target.mOneRadiusTileTv = null;
    target.mTwoCenterContentTv = null;
    target.mTwoRadiusTileTv = null;
    target.mTwoCenterTileTv = null;
    target.mOneRadiusContentTv = null;
    target.mTwoRadiusContentTv = null;
    target.mNumberTv = null;
    target.mNumberLl = null;
    target.mDeviceModeTv = null;

    // Each listener is removed before the view is dropped, since the anonymous listeners capture
    // target and would otherwise keep the activity reachable through the views.
    modeWallClickView.setOnClickListener(null);
    modeWallClickView = null;
    modeCellClickView.setOnClickListener(null);
    modeCellClickView = null;
    modeTableClickView.setOnClickListener(null);
    modeTableClickView = null;
    modeP720ClickView.setOnClickListener(null);
    modeP720ClickView = null;
    modeMeetingClickView.setOnClickListener(null);
    modeMeetingClickView = null;
    commonTitleBackClickView.setOnClickListener(null);
    commonTitleBackClickView = null;
  }
}
