/*
 * Connects a BaseDisplayActivity's layout to the activity: the constructor finds each view by id,
 * stores it in the matching activity field or in ordered lists of views, and attaches click
 * listeners that forward to the activity's onClick methods. The parent binding runs first, and
 * unbind undoes the work in reverse: it clears this class's fields and listeners, then calls the
 * parent's unbind. Lookups use ButterKnife's required variants, so a view missing from the layout,
 * or of the wrong type, fails the constructor with an IllegalStateException naming the field or
 * method. A binding is meant to be unbound once; a second unbind throws.
 */
package com.app.jagles.sdk.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.activity.base.BasePlayActivity_ViewBinding;
import com.app.jagles.sdk.widget.DateTimeBarView;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.sdk.widget.JARemoteSensor;
import com.app.jagles.view.JAGLDisplay;

/**
 * Extends the parent binding, so the fields and listeners the parent handles are bound by its
 * constructor and released by its unbind.
 */
public class BaseDisplayActivity_ViewBinding extends BasePlayActivity_ViewBinding {
  /**
   * Kept only so that unbind can reach the activity; it becomes null in unbind, which is how a
   * repeated unbind is detected.
   */
  private BaseDisplayActivity target;

  /**
   * This field and the five below keep the views that got click listeners, so unbind can detach
   * exactly those listeners; two of them (title back and PTZ cruise) have no activity field of
   * their own.
   */
  private View viewPlayState;

  private View viewModeTalk;

  private View viewPtzSpeed;

  private View viewTalkHangup;

  private View viewTitleBack;

  private View viewPtzCruise;

  /**
   * Binds against the window's decor view, so every id in the activity's content can be found from
   * one root.
   */
  @UiThread
  public BaseDisplayActivity_ViewBinding(BaseDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for every id; it must already hold the inflated layout,
   * or the first required lookup throws.
   */
  @UiThread
  public BaseDisplayActivity_ViewBinding(final BaseDisplayActivity target, View source) {
    // Must come first: the parent binds its own fields before any of this class's lookups run.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType both finds and casts; the quoted text appears in the exception
    // message when the id is missing or the view is not a FrameLayout.
    target.mTitleBgFl = Utils.findRequiredViewAsType(source, ViewIds.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDisplayInfoFl = Utils.findRequiredViewAsType(source, ViewIds.display_info_fl, "field 'mDisplayInfoFl'", FrameLayout.class);
    target.displayNetworkTv = Utils.findRequiredViewAsType(source, ViewIds.display_network_tv, "field 'displayNetworkTv'", TextView.class);
    target.displayNetworkIv = Utils.findRequiredViewAsType(source, ViewIds.display_network_iv, "field 'displayNetworkIv'", ImageView.class);
    target.displayPowerLl = Utils.findRequiredViewAsType(source, ViewIds.display_power_ll, "field 'displayPowerLl'", LinearLayout.class);
    target.displayPowerIv = Utils.findRequiredViewAsType(source, ViewIds.display_power_iv, "field 'displayPowerIv'", ImageView.class);
    target.displayPowerTv = Utils.findRequiredViewAsType(source, ViewIds.display_power_tv, "field 'displayPowerTv'", TextView.class);
    target.mInfoRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.display_info_recycler_view, "field 'mInfoRecyclerView'", JARecyclerView.class);
    target.mDisplayViewFl = Utils.findRequiredViewAsType(source, ViewIds.display_view_fl, "field 'mDisplayViewFl'", FrameLayout.class);
    target.mJAGlDisplay = Utils.findRequiredViewAsType(source, ViewIds.display_view, "field 'mJAGlDisplay'", JAGLDisplay.class);
    // The view is looked up once with findRequiredView and then cast for the field, so the field
    // and the click listener share the same instance; the description names both because either
    // can be the cause of a failure.
    viewPlayState = Utils.findRequiredView(source, ViewIds.display_play_state_iv, "field 'mDisplayPlayStateIv' and method 'onClickPlayState'");
    target.mDisplayPlayStateIv = Utils.castView(viewPlayState, ViewIds.display_play_state_iv, "field 'mDisplayPlayStateIv'", ImageView.class);
    // ButterKnife's debouncing listener calls doClick only while its shared enabled flag is set
    // and re-enables it in a post, so a second tap on this or any other debounced view before that
    // post runs is dropped.
    viewPlayState.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayState(v);
      }
    });
    target.mDisplayBottomBaseLl = Utils.findRequiredViewAsType(source, ViewIds.main_base_display_bottom_base_layout_ll, "field 'mDisplayBottomBaseLl'", LinearLayout.class);
    target.mDisplayTalkFl = Utils.findRequiredViewAsType(source, ViewIds.display_talk_fl, "field 'mDisplayTalkFl'", FrameLayout.class);
    target.mDisplayTalkIv = Utils.findRequiredViewAsType(source, ViewIds.display_talk_iv, "field 'mDisplayTalkIv'", ImageView.class);
    target.mModeFl = Utils.findRequiredViewAsType(source, ViewIds.display_mode_fl, "field 'mModeFl'", FrameLayout.class);
    target.mModeTalkLl = Utils.findRequiredViewAsType(source, ViewIds.display_bottom_mode_two_layer_two_ll, "field 'mModeTalkLl'", LinearLayout.class);
    target.mModeCloudControlLl = Utils.findRequiredViewAsType(source, ViewIds.display_bottom_mode_two_layer_three_ll, "field 'mModeCloudControlLl'", LinearLayout.class);
    target.mModeCloudControFl = Utils.findRequiredViewAsType(source, ViewIds.display_bottom_mode_two_layer_three_fl, "field 'mModeCloudControFl'", FrameLayout.class);
    target.mTimeBarLl = Utils.findRequiredViewAsType(source, ViewIds.display_time_bar_ll, "field 'mTimeBarLl'", LinearLayout.class);
    target.mDateTimeBarTime = Utils.findRequiredViewAsType(source, ViewIds.display_date_time_bar_view, "field 'mDateTimeBarTime'", DateTimeBarView.class);
    target.mDisplayCurrentTimeTv = Utils.findRequiredViewAsType(source, ViewIds.display_current_time_tv, "field 'mDisplayCurrentTimeTv'", TextView.class);
    target.mDisplayRecordTimeTv = Utils.findRequiredViewAsType(source, ViewIds.display_current_record_time_tv, "field 'mDisplayRecordTimeTv'", TextView.class);
    // Same find, cast and listen pattern as the play-state view: the talk frame is both stored in
    // mDisplayModeTalkFl and routed to onClickTalk.
    viewModeTalk = Utils.findRequiredView(source, ViewIds.display_bottom_mode_two_layer_two_fl, "field 'mDisplayModeTalkFl' and method 'onClickTalk'");
    target.mDisplayModeTalkFl = Utils.castView(viewModeTalk, ViewIds.display_bottom_mode_two_layer_two_fl, "field 'mDisplayModeTalkFl'", FrameLayout.class);
    viewModeTalk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTalk(v);
      }
    });
    target.mTalkIv = Utils.findRequiredViewAsType(source, ViewIds.display_bottom_mode_two_layer_two_iv, "field 'mTalkIv'", ImageView.class);
    target.mDisplayBottomActionLl = Utils.findRequiredViewAsType(source, ViewIds.display_bottom_action_ll, "field 'mDisplayBottomActionLl'", LinearLayout.class);
    target.mDisplayPtzLl = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_ll, "field 'mDisplayPtzLl'", LinearLayout.class);
    target.mDisplayPtzControlLl = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_control_ll, "field 'mDisplayPtzControlLl'", LinearLayout.class);
    target.mDisplayLandPtzControlLl = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_control_ll, "field 'mDisplayLandPtzControlLl'", LinearLayout.class);
    target.mDisplayPtzZoomTv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_zoom_tv, "field 'mDisplayPtzZoomTv'", TextView.class);
    target.mDisplayPtzFocusTv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_focus_tv, "field 'mDisplayPtzFocusTv'", TextView.class);
    target.mDisplayLandPtzZoomTv = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_zoom_tv, "field 'mDisplayLandPtzZoomTv'", TextView.class);
    target.mDisplayLandPtzFocusTv = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_focus_tv, "field 'mDisplayLandPtzFocusTv'", TextView.class);
    target.mDisplayLandZoomActionLl = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_control_zoom_action_ll, "field 'mDisplayLandZoomActionLl'", LinearLayout.class);
    target.mDisplayLandFocusActionLl = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_control_focus_action_ll, "field 'mDisplayLandFocusActionLl'", LinearLayout.class);
    target.mDisplayLandApertureActionLl = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_control_aperture_action_ll, "field 'mDisplayLandApertureActionLl'", LinearLayout.class);
    target.mDisplayLandPtzZoomIv = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_zoom_iv, "field 'mDisplayLandPtzZoomIv'", ImageView.class);
    target.mDisplayLandPtzFocusIv = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_focus_iv, "field 'mDisplayLandPtzFocusIv'", ImageView.class);
    target.mDisplayLandPtzApertureIv = Utils.findRequiredViewAsType(source, ViewIds.display_land_ptz_aperture_iv, "field 'mDisplayLandPtzApertureIv'", ImageView.class);
    target.mDisplayPtzRemoteSensor = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_remote_sensor, "field 'mDisplayPtzRemoteSensor'", JARemoteSensor.class);
    target.mDisplayPtzBackFl = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_back_fl, "field 'mDisplayPtzBackFl'", FrameLayout.class);
    target.mDisplayPtzCruiseIv = Utils.findRequiredViewAsType(source, ViewIds.display_ptz_cruise_iv, "field 'mDisplayPtzCruiseIv'", ImageView.class);
    // The PTZ speed frame follows the same pattern, feeding mPtzSpeedFl and onClickPtzSpeed.
    viewPtzSpeed = Utils.findRequiredView(source, ViewIds.display_ptz_speed_fl, "field 'mPtzSpeedFl' and method 'onClickPtzSpeed'");
    target.mPtzSpeedFl = Utils.castView(viewPtzSpeed, ViewIds.display_ptz_speed_fl, "field 'mPtzSpeedFl'", FrameLayout.class);
    viewPtzSpeed.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPtzSpeed(v);
      }
    });
    target.mDisplayTalkLl = Utils.findRequiredViewAsType(source, ViewIds.display_talk_ll, "field 'mDisplayTalkLl'", LinearLayout.class);
    // The hang-up layout is cast to LinearLayout for its field and also forwards clicks to
    // onClickHangup.
    viewTalkHangup = Utils.findRequiredView(source, ViewIds.display_talk_hangup_ll, "field 'mDisplayTalkHangupLl' and method 'onClickHangup'");
    target.mDisplayTalkHangupLl = Utils.castView(viewTalkHangup, ViewIds.display_talk_hangup_ll, "field 'mDisplayTalkHangupLl'", LinearLayout.class);
    viewTalkHangup.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHangup(v);
      }
    });
    target.mDisplayTalkHangupIv = Utils.findRequiredViewAsType(source, ViewIds.display_talk_hangup_iv, "field 'mDisplayTalkHangupIv'", ImageView.class);
    target.mDisplayTalkHangupTv = Utils.findRequiredViewAsType(source, ViewIds.display_talk_hangup_tv, "field 'mDisplayTalkHangupTv'", TextView.class);
    target.mDisplayTalkTalkLl = Utils.findRequiredViewAsType(source, ViewIds.display_talk_talk_ll, "field 'mDisplayTalkTalkLl'", LinearLayout.class);
    target.mDisplayTalkTalkIv = Utils.findRequiredViewAsType(source, ViewIds.display_talk_talk_iv, "field 'mDisplayTalkTalkIv'", ImageView.class);
    target.mDisplayTalkTalkTv = Utils.findRequiredViewAsType(source, ViewIds.display_talk_talk_tv, "field 'mDisplayTalkTalkTv'", TextView.class);
    // The title back frame is only needed for its click, so it is found but never cast or stored
    // on the activity.
    viewTitleBack = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    viewTitleBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    // The PTZ cruise frame is click-only as well; its icon is bound separately to
    // mDisplayPtzCruiseIv.
    viewPtzCruise = Utils.findRequiredView(source, ViewIds.display_ptz_cruise_fl, "method 'onClickPtzCruise'");
    viewPtzCruise.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPtzCruise(v);
      }
    });
    // Order is part of the contract: indices 0 to 2 are the portrait zoom, focal distance and
    // aperture frames, 3 to 5 the landscape zoom, focus and aperture icons, so any index-based use
    // must follow it.
    target.mPtzLessList = Utils.listOf(new View[]{Utils.findRequiredView(source, ViewIds.display_ptz_zoom_less_fl, "field 'mPtzLessList'"), Utils.findRequiredView(source, ViewIds.display_ptz_focal_distance_less_fl, "field 'mPtzLessList'"), Utils.findRequiredView(source, ViewIds.display_ptz_aperture_less_fl, "field 'mPtzLessList'"), Utils.findRequiredView(source, ViewIds.display_land_ptz_zoom_less_iv, "field 'mPtzLessList'"), Utils.findRequiredView(source, ViewIds.display_land_ptz_focus_less_iv, "field 'mPtzLessList'"), Utils.findRequiredView(source, ViewIds.display_land_ptz_aperture_less_iv, "field 'mPtzLessList'")});
    // Built in the same order as mPtzLessList, so index i of both lists refers to the decrease and
    // increase controls of the same setting, for example index 1 to focal distance in portrait.
    target.mPtzAddList = Utils.listOf(new View[]{Utils.findRequiredView(source, ViewIds.display_ptz_zoom_add_fl, "field 'mPtzAddList'"), Utils.findRequiredView(source, ViewIds.display_ptz_focal_distance_add_fl, "field 'mPtzAddList'"), Utils.findRequiredView(source, ViewIds.display_ptz_aperture_add_fl, "field 'mPtzAddList'"), Utils.findRequiredView(source, ViewIds.display_land_ptz_zoom_add_iv, "field 'mPtzAddList'"), Utils.findRequiredView(source, ViewIds.display_land_ptz_focus_add_iv, "field 'mPtzAddList'"), Utils.findRequiredView(source, ViewIds.display_land_ptz_aperture_add_iv, "field 'mPtzAddList'")});
    // Holds only the three portrait icons, in zoom, focal distance, aperture order, matching
    // indices 0 to 2 of mPtzLessList.
    target.mPtzLessIvList = Utils.listOf(new ImageView[]{Utils.findRequiredViewAsType(source, ViewIds.display_ptz_zoom_less_iv, "field 'mPtzLessIvList'", ImageView.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_focal_distance_less_iv, "field 'mPtzLessIvList'", ImageView.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_aperture_less_iv, "field 'mPtzLessIvList'", ImageView.class)});
    // Index-aligned with mPtzLessIvList: index 2 in each is the aperture icon.
    target.mPtzAddIvList = Utils.listOf(new ImageView[]{Utils.findRequiredViewAsType(source, ViewIds.display_ptz_zoom_add_iv, "field 'mPtzAddIvList'", ImageView.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_focal_distance_add_iv, "field 'mPtzAddIvList'", ImageView.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_aperture_add_iv, "field 'mPtzAddIvList'", ImageView.class)});
    // The four direction frames are stored as up, down, left, right.
    target.mPtzActionFlList = Utils.listOf(new FrameLayout[]{Utils.findRequiredViewAsType(source, ViewIds.display_ptz_up_fl, "field 'mPtzActionFlList'", FrameLayout.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_down_fl, "field 'mPtzActionFlList'", FrameLayout.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_left_fl, "field 'mPtzActionFlList'", FrameLayout.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_right_fl, "field 'mPtzActionFlList'", FrameLayout.class)});
    // Icons follow the same up, down, left, right order, so index i here is the icon of frame i in
    // mPtzActionFlList.
    target.mPtzActionIvList = Utils.listOf(new ImageView[]{Utils.findRequiredViewAsType(source, ViewIds.display_ptz_up_iv, "field 'mPtzActionIvList'", ImageView.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_down_iv, "field 'mPtzActionIvList'", ImageView.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_left_iv, "field 'mPtzActionIvList'", ImageView.class), Utils.findRequiredViewAsType(source, ViewIds.display_ptz_right_iv, "field 'mPtzActionIvList'", ImageView.class)});
  }

  /**
   * Releases every reference this binding set; it is valid once per binding, after which target is
   * null and any further call throws.
   */
  @Override
  public void unbind() {
    // The local copy lets the field be cleared at once, so a nested or repeated unbind fails fast
    // instead of clearing things twice.
    BaseDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding the views after unbind; code that
    // touches these fields later sees null.
    target.mTitleBgFl = null;
    target.mTitleTv = null;
    target.mDisplayInfoFl = null;
    target.displayNetworkTv = null;
    target.displayNetworkIv = null;
    target.displayPowerLl = null;
    target.displayPowerIv = null;
    target.displayPowerTv = null;
    target.mInfoRecyclerView = null;
    target.mDisplayViewFl = null;
    target.mJAGlDisplay = null;
    target.mDisplayPlayStateIv = null;
    target.mDisplayBottomBaseLl = null;
    target.mDisplayTalkFl = null;
    target.mDisplayTalkIv = null;
    target.mModeFl = null;
    target.mModeTalkLl = null;
    target.mModeCloudControlLl = null;
    target.mModeCloudControFl = null;
    target.mTimeBarLl = null;
    target.mDateTimeBarTime = null;
    target.mDisplayCurrentTimeTv = null;
    target.mDisplayRecordTimeTv = null;
    target.mDisplayModeTalkFl = null;
    target.mTalkIv = null;
    target.mDisplayBottomActionLl = null;
    target.mDisplayPtzLl = null;
    target.mDisplayPtzControlLl = null;
    target.mDisplayLandPtzControlLl = null;
    target.mDisplayPtzZoomTv = null;
    target.mDisplayPtzFocusTv = null;
    target.mDisplayLandPtzZoomTv = null;
    target.mDisplayLandPtzFocusTv = null;
    target.mDisplayLandZoomActionLl = null;
    target.mDisplayLandFocusActionLl = null;
    target.mDisplayLandApertureActionLl = null;
    target.mDisplayLandPtzZoomIv = null;
    target.mDisplayLandPtzFocusIv = null;
    target.mDisplayLandPtzApertureIv = null;
    target.mDisplayPtzRemoteSensor = null;
    target.mDisplayPtzBackFl = null;
    target.mDisplayPtzCruiseIv = null;
    target.mPtzSpeedFl = null;
    target.mDisplayTalkLl = null;
    target.mDisplayTalkHangupLl = null;
    target.mDisplayTalkHangupIv = null;
    target.mDisplayTalkHangupTv = null;
    target.mDisplayTalkTalkLl = null;
    target.mDisplayTalkTalkIv = null;
    target.mDisplayTalkTalkTv = null;
    target.mPtzLessList = null;
    target.mPtzAddList = null;
    target.mPtzLessIvList = null;
    target.mPtzAddIvList = null;
    target.mPtzActionFlList = null;
    target.mPtzActionIvList = null;

    // Each anonymous listener captures the activity, so removing it breaks the view-to-activity
    // link; the view fields are then nulled so this binding holds no views either.
    viewPlayState.setOnClickListener(null);
    viewPlayState = null;
    viewModeTalk.setOnClickListener(null);
    viewModeTalk = null;
    viewPtzSpeed.setOnClickListener(null);
    viewPtzSpeed = null;
    viewTalkHangup.setOnClickListener(null);
    viewTalkHangup = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewPtzCruise.setOnClickListener(null);
    viewPtzCruise = null;

    // Runs last, reversing the constructor, so the parent clears its own fields after this class
    // has finished with its part.
    super.unbind();
  }
}
