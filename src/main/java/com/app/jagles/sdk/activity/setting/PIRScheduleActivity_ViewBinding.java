/*
 * Looks up the views of the PIR schedule screen under a given root view, stores them in the
 * activity's fields and sends clicks on four areas to the activity's handlers. The constructor
 * must run on the UI thread after the layout is in place, because every lookup is required and
 * fails if its id is absent. The four clicked views are also kept here so that unbind can later
 * detach their listeners. unbind clears the activity's view fields as well and can succeed only
 * once per binder.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.DragRecyclerView;
import com.app.jagles.sdk.widget.SwitchButton;

public class PIRScheduleActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private PIRScheduleActivity target;

  /**
   * Kept only so unbind can remove the click listener. The listener captures the activity, so
   * leaving it attached would keep the activity reachable from the view.
   */
  private View recordTimeRlView;

  private View recordDelayRlView;

  private View levelRlView;

  private View backFlView;

  /**
   * Binds against the window's decor view, so the lookups search the whole window. The content
   * view must already be set, or the first required lookup fails.
   */
  @UiThread
  public PIRScheduleActivity_ViewBinding(PIRScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PIRScheduleActivity_ViewBinding(final PIRScheduleActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener: it is looked up once,
    // cast for the field and then wired.
    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mPrompt1Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
    target.mPrompt2Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
    target.mPrompt3Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt3_tv, "field 'mPrompt3Tv'", TextView.class);
    target.mPrompt4Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt4_tv, "field 'mPrompt4Tv'", TextView.class);
    target.mScheduleCv = Utils.findRequiredViewAsType(source, ViewIds.schedule_cv, "field 'mScheduleCv'", CardView.class);
    target.mHourRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.hour_indicate_rv, "field 'mHourRecyclerView'", DragRecyclerView.class);
    target.mHourDicateLeftTv = Utils.findRequiredViewAsType(source, ViewIds.hour_indicate_left_tv, "field 'mHourDicateLeftTv'", TextView.class);
    target.mHourDicateRightTv = Utils.findRequiredViewAsType(source, ViewIds.hour_indicate_right_tv, "field 'mHourDicateRightTv'", TextView.class);
    // The description text goes into the error message if the id is missing, naming both the field
    // and the handler that depend on it.
    view = Utils.findRequiredView(source, ViewIds.record_time_rl, "field 'mRecordTimeRl' and method 'onRecordTimeClicked'");
    // castView checks that the found view is a RelativeLayout, so a different type in the layout
    // fails here instead of later in the activity.
    target.mRecordTimeRl = Utils.castView(view, ViewIds.record_time_rl, "field 'mRecordTimeRl'", RelativeLayout.class);
    recordTimeRlView = view;
    // The debouncing listener ignores a click that arrives before its posted reset runs, so a
    // quick double tap calls onRecordTimeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRecordTimeClicked();
      }
    });
    target.mRecordTimeTv = Utils.findRequiredViewAsType(source, ViewIds.record_time_tv, "field 'mRecordTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.record_delay_rl, "field 'mRecordDelayRl' and method 'onRecordDelayClicked'");
    target.mRecordDelayRl = Utils.castView(view, ViewIds.record_delay_rl, "field 'mRecordDelayRl'", RelativeLayout.class);
    recordDelayRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRecordDelayClicked();
      }
    });
    target.mRecordDelayTv = Utils.findRequiredViewAsType(source, ViewIds.record_delay_tv, "field 'mRecordDelayTv'", TextView.class);
    target.mDayTabTl = Utils.findRequiredViewAsType(source, ViewIds.day_tab_tl, "field 'mDayTabTl'", TabLayout.class);
    // The field name and the id differ here; the view must be the app's SwitchButton class or the
    // cast fails.
    target.switchButton = Utils.findRequiredViewAsType(source, ViewIds.anhong_checkbox_cb, "field 'switchButton'", SwitchButton.class);
    target.anhongLayout = Utils.findRequiredViewAsType(source, ViewIds.anhongLayout, "field 'anhongLayout'", LinearLayout.class);
    target.mContentSv = Utils.findRequiredViewAsType(source, ViewIds.content_sv, "field 'mContentSv'", ScrollView.class);
    target.mPushCb = Utils.findRequiredViewAsType(source, ViewIds.push_cb, "field 'mPushCb'", SwitchButton.class);
    target.mPushRl = Utils.findRequiredViewAsType(source, ViewIds.push_rl, "field 'mPushRl'", RelativeLayout.class);
    target.mLevelTv = Utils.findRequiredViewAsType(source, ViewIds.level_tv, "field 'mLevelTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.level_rl, "field 'mLevelRl' and method 'onLevelClicked'");
    target.mLevelRl = Utils.castView(view, ViewIds.level_rl, "field 'mLevelRl'", RelativeLayout.class);
    levelRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLevelClicked();
      }
    });
    target.mArmingRl = Utils.findRequiredViewAsType(source, ViewIds.arming_rl, "field 'mArmingRl'", RelativeLayout.class);
    // The back area gets only a click handler and no activity field, so backFlView is the sole
    // reference kept to it.
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onBackClicked'");
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call nulls target before
   * doing anything else.
   */
  @Override
  @CallSuper
  public void unbind() {
    PIRScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the view tree be released even if the activity
    // object lives on. Activity code that reads these fields after unbind gets null.
    target.mCommonTitleTv = null;
    target.mPrompt1Tv = null;
    target.mPrompt2Tv = null;
    target.mPrompt3Tv = null;
    target.mPrompt4Tv = null;
    target.mScheduleCv = null;
    target.mHourRecyclerView = null;
    target.mHourDicateLeftTv = null;
    target.mHourDicateRightTv = null;
    target.mRecordTimeRl = null;
    target.mRecordTimeTv = null;
    target.mRecordDelayRl = null;
    target.mRecordDelayTv = null;
    target.mDayTabTl = null;
    target.switchButton = null;
    target.anhongLayout = null;
    target.mContentSv = null;
    target.mPushCb = null;
    target.mPushRl = null;
    target.mLevelTv = null;
    target.mLevelRl = null;
    target.mArmingRl = null;

    // Each listener captured the activity, so it is removed before the view reference is dropped.
    // The constructor either set all four views or threw, so none is null here on the first call.
    recordTimeRlView.setOnClickListener(null);
    recordTimeRlView = null;
    recordDelayRlView.setOnClickListener(null);
    recordDelayRlView = null;
    levelRlView.setOnClickListener(null);
    levelRlView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
