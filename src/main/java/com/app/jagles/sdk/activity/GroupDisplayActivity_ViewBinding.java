/*
 * Binds the views of a display screen to the fields and click handlers of GroupDisplayActivity,
 * and releases them again, using the Butter Knife helpers. The constructor first lets the base
 * class bind its shared views. It then looks up each id under the source view and stores the typed
 * views on the activity. Where a handler is wired, it attaches a debounced click listener and also
 * keeps the view in a field of this object. unbind nulls the activity fields, detaches every
 * stored listener and ends with the base unbind. This reverses the construction order and leaves
 * the object unusable for a second unbind.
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

public class GroupDisplayActivity_ViewBinding extends BaseDisplayActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on it to reject a
   * repeated call.
   */
  private GroupDisplayActivity target;

  /**
   * Each of the twelve fields below keeps one view that receives a click listener, so unbind can
   * remove that listener later; views bound only as fields are not stored here.
   */
  private View mTimeLineSeekerClickView;

  private View mModeSelectClickView;

  private View mScreenshotClickView;

  private View mRecordClickView;

  private View mPlaybackClickView;

  private View mDateClickView;

  private View mCurrentTimeClickView;

  private View mPreviousDayClickView;

  private View mNextDayClickView;

  private View mCloudClickView;

  private View mPtzBackClickView;

  private View mPresetPositionClickView;

  /**
   * Uses the window's decor view as the root, so the layout must already be attached, or every
   * required lookup throws.
   */
  @UiThread
  public GroupDisplayActivity_ViewBinding(GroupDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root for every lookup; a missing id or a view of the wrong type throws
   * IllegalStateException, and the message names the field or method from the description string.
   */
  @UiThread
  public GroupDisplayActivity_ViewBinding(final GroupDisplayActivity target, View source) {
    // Base-class views are bound before any of the views below, so a failure there stops the
    // binding before this class touches the activity.
    super(target, source);

    this.target = target;

    View view;
    // Unlike the action rows below, the settings container is bound only as a field and gets no
    // click listener here.
    target.mSettingsFl = Utils.findRequiredViewAsType(source, ViewIds.group_settings_fl, "field 'mSettingsFl'", FrameLayout.class);
    target.mSettingsIv = Utils.findRequiredViewAsType(source, ViewIds.group_settings_iv, "field 'mSettingsIv'", ImageView.class);
    target.mTalkIv = Utils.findRequiredViewAsType(source, ViewIds.mode_talk_ll, "field 'mTalkIv'", ImageView.class);
    // The date container serves as both the mTimeDateFl field and the click target for
    // onClickTimeLineSeek; its listener view is kept as mTimeLineSeekerClickView for unbind.
    view = Utils.findRequiredView(source, ViewIds.group_time_date_fl, "field 'mTimeDateFl' and method 'onClickTimeLineSeek'");
    target.mTimeDateFl = Utils.castView(view, ViewIds.group_time_date_fl, "field 'mTimeDateFl'", FrameLayout.class);
    mTimeLineSeekerClickView = view;
    // Debouncing drops a click that arrives while a previous debounced click is still pending on
    // the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeLineSeek(p0);
      }
    });
    // The mode-select row receives clicks, while its icon, bound just after, is stored only so the
    // activity can change it.
    view = Utils.findRequiredView(source, ViewIds.mode_select_mode_ll, "field 'mModeSelectModeLl' and method 'onClickModeSelectSplit'");
    target.mModeSelectModeLl = Utils.castView(view, ViewIds.mode_select_mode_ll, "field 'mModeSelectModeLl'", LinearLayout.class);
    mModeSelectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModeSelectSplit(p0);
      }
    });
    target.mModeSelectModeIv = Utils.findRequiredViewAsType(source, ViewIds.mode_select_mode_iv, "field 'mModeSelectModeIv'", ImageView.class);
    target.mDisplayPageFl = Utils.findRequiredViewAsType(source, ViewIds.display_page_fl, "field 'mDisplayPageFl'", FrameLayout.class);
    target.mDisplayPageTv = Utils.findRequiredViewAsType(source, ViewIds.display_page_tv, "field 'mDisplayPageTv'", TextView.class);
    // The screenshot, record and playback rows each follow the same pattern: the row LinearLayout
    // is both a field and the click target. The icon and text inside it are bound separately as
    // plain fields.
    view = Utils.findRequiredView(source, ViewIds.display_action_screenshot_ll, "field 'mActionScreenshotLl' and method 'onClickOne'");
    target.mActionScreenshotLl = Utils.castView(view, ViewIds.display_action_screenshot_ll, "field 'mActionScreenshotLl'", LinearLayout.class);
    mScreenshotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOne(p0);
      }
    });
    target.mActionScreenshotIv = Utils.findRequiredViewAsType(source, ViewIds.display_action_screenshot_iv, "field 'mActionScreenshotIv'", ImageView.class);
    target.mActionScreenshotTv = Utils.findRequiredViewAsType(source, ViewIds.display_action_screenshot_tv, "field 'mActionScreenshotTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.display_action_record_ll, "field 'mActionRecordLl' and method 'onClickTwo'");
    target.mActionRecordLl = Utils.castView(view, ViewIds.display_action_record_ll, "field 'mActionRecordLl'", LinearLayout.class);
    mRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTwo(p0);
      }
    });
    target.mActionRecordIv = Utils.findRequiredViewAsType(source, ViewIds.display_action_record_iv, "field 'mActionRecordIv'", ImageView.class);
    target.mActionRecordTv = Utils.findRequiredViewAsType(source, ViewIds.display_action_record_tv, "field 'mActionRecordTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.display_action_playback_ll, "field 'mActionPlaybackLl' and method 'onClickPlayBack'");
    target.mActionPlaybackLl = Utils.castView(view, ViewIds.display_action_playback_ll, "field 'mActionPlaybackLl'", LinearLayout.class);
    mPlaybackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayBack(p0);
      }
    });
    target.mActionPlaybackIv = Utils.findRequiredViewAsType(source, ViewIds.display_action_playback_iv, "field 'mActionPlaybackIv'", ImageView.class);
    target.mActionPlaybackTv = Utils.findRequiredViewAsType(source, ViewIds.display_action_playback_tv, "field 'mActionPlaybackTv'", TextView.class);
    // Bound as a field only; no handler is attached to this row here.
    target.mActionFourLl = Utils.findRequiredViewAsType(source, ViewIds.display_action_four_ll, "field 'mActionFourLl'", LinearLayout.class);
    // The date icon and the current-time text both route to onClickTimeBack, so tapping either
    // runs the same handler; the handler receives the view that was tapped.
    view = Utils.findRequiredView(source, ViewIds.display_date_iv, "method 'onClickTimeBack'");
    mDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeBack(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.display_current_time_tv, "method 'onClickTimeBack'");
    mCurrentTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeBack(p0);
      }
    });
    // onClickPreviousDay and onClickNextDay take no arguments, so the clicked view is not passed
    // on.
    view = Utils.findRequiredView(source, ViewIds.previous_day_iv, "method 'onClickPreviousDay'");
    mPreviousDayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPreviousDay();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.next_day_iv, "method 'onClickNextDay'");
    mNextDayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextDay();
      }
    });
    // Bound only for its click to onClickCloud; the activity gets no field for this container.
    view = Utils.findRequiredView(source, ViewIds.display_bottom_mode_two_layer_three_fl, "method 'onClickCloud'");
    mCloudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloud(p0);
      }
    });
    // The PTZ back and preset-position containers are likewise click-only bindings, kept here just
    // so their listeners can be removed.
    view = Utils.findRequiredView(source, ViewIds.display_ptz_back_fl, "method 'onClickCloudBack'");
    mPtzBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloudBack(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.display_ptz_preset_position_fl, "method 'onClickPresetPosition'");
    mPresetPositionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPresetPosition(p0);
      }
    });
  }

  /**
   * Throws if the bindings were already cleared, so the owner must call it exactly once after a
   * successful construction.
   */
  @Override
  public void unbind() {
    GroupDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated call fails at the guard above.
    this.target = null;

    // Clears every activity field that the constructor set.
    target.mSettingsFl = null;
    target.mSettingsIv = null;
    target.mTalkIv = null;
    target.mTimeDateFl = null;
    target.mModeSelectModeLl = null;
    target.mModeSelectModeIv = null;
    target.mDisplayPageFl = null;
    target.mDisplayPageTv = null;
    target.mActionScreenshotLl = null;
    target.mActionScreenshotIv = null;
    target.mActionScreenshotTv = null;
    target.mActionRecordLl = null;
    target.mActionRecordIv = null;
    target.mActionRecordTv = null;
    target.mActionPlaybackLl = null;
    target.mActionPlaybackIv = null;
    target.mActionPlaybackTv = null;
    target.mActionFourLl = null;

    // Each stored view loses its listener and its reference here, which leaves no anonymous
    // listener referring to the activity.
    mTimeLineSeekerClickView.setOnClickListener(null);
    mTimeLineSeekerClickView = null;
    mModeSelectClickView.setOnClickListener(null);
    mModeSelectClickView = null;
    mScreenshotClickView.setOnClickListener(null);
    mScreenshotClickView = null;
    mRecordClickView.setOnClickListener(null);
    mRecordClickView = null;
    mPlaybackClickView.setOnClickListener(null);
    mPlaybackClickView = null;
    mDateClickView.setOnClickListener(null);
    mDateClickView = null;
    mCurrentTimeClickView.setOnClickListener(null);
    mCurrentTimeClickView = null;
    mPreviousDayClickView.setOnClickListener(null);
    mPreviousDayClickView = null;
    mNextDayClickView.setOnClickListener(null);
    mNextDayClickView = null;
    mCloudClickView.setOnClickListener(null);
    mCloudClickView = null;
    mPtzBackClickView.setOnClickListener(null);
    mPtzBackClickView = null;
    mPresetPositionClickView.setOnClickListener(null);
    mPresetPositionClickView = null;

    // Called last, so the base class clears its own bindings after this class has cleared its own,
    // in the reverse of the construction order.
    super.unbind();
  }
}
