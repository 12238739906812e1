/*
 * Binds the views of a light-control screen to the fields and click handlers of
 * GroupDisplayActivityV2, and releases them again, using the Butter Knife helpers. The constructor
 * runs the base-class binding first, then looks up each required view by id. It stores the views
 * on the activity and attaches a debounced click listener wherever a handler method is wired. The
 * views that receive listeners are also kept in this object, so unbind can detach them. unbind
 * clears the activity fields and listeners and then calls the base unbind, in the reverse of the
 * constructor's order.
 */
package com.app.jagles.sdk.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class GroupDisplayActivityV2_ViewBinding extends CommonDisplayActivityV2_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses the null value as its guard against a
   * second call.
   */
  private GroupDisplayActivityV2 target;

  /**
   * Holds the views that get a click listener, one per field, so unbind can detach each listener;
   * views bound only as fields are not kept here.
   */
  private View mSettingsFlClickView;

  private View mLightControlBackClickView;

  private View mLightControlSwitchOnClickView;

  private View mLightControlSwitchOffClickView;

  private View mLightControlAutoClickView;

  /**
   * Searches the window's decor view, so the whole window hierarchy is covered; the content view
   * must already be set, or the first required lookup throws.
   */
  @UiThread
  public GroupDisplayActivityV2_ViewBinding(GroupDisplayActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below is looked up under source, and any id missing from that hierarchy aborts the
   * binding with an IllegalStateException.
   */
  @UiThread
  public GroupDisplayActivityV2_ViewBinding(final GroupDisplayActivityV2 target, View source) {
    // Runs first so the base class binds its shared views before the views specific to this
    // screen.
    super(target, source);

    this.target = target;

    View view;
    // The same view is both the mSettingsFl field and a click target; castView throws if the view
    // found is not a FrameLayout.
    view = Utils.findRequiredView(source, ViewIds.common_title_right2_fl, "field 'mSettingsFl' and method 'onClickMoreMenu'");
    target.mSettingsFl = Utils.castView(view, ViewIds.common_title_right2_fl, "field 'mSettingsFl'", FrameLayout.class);
    mSettingsFlClickView = view;
    // A debounced listener ignores a click that arrives while an earlier debounced click is still
    // pending on the main thread, so a fast double tap calls onClickMoreMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreMenu(p0);
      }
    });
    // Both the portrait and the landscape widget for each light control are required, so the
    // layout must contain both sets of ids whatever the orientation.
    target.mLightControlLl = Utils.findRequiredViewAsType(source, ViewIds.display_light_control_fl, "field 'mLightControlLl'", NestedScrollView.class);
    target.mLightControlLandLl = Utils.findRequiredViewAsType(source, ViewIds.display_light_control_land_fl, "field 'mLightControlLandLl'", LinearLayout.class);
    target.mLightControlTitleTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_title_tv, "field 'mLightControlTitleTv'", TextView.class);
    target.mLightControlTitleLandTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_title_land_tv, "field 'mLightControlTitleLandTv'", TextView.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, ViewIds.progress_num_tv, "field 'mProgressTv'", TextView.class);
    target.mProgressLandTv = Utils.findRequiredViewAsType(source, ViewIds.progress_num_land_tv, "field 'mProgressLandTv'", TextView.class);
    target.mLightProgressBar = Utils.findRequiredViewAsType(source, ViewIds.light_progress_bar, "field 'mLightProgressBar'", SeekBar.class);
    target.mLightProgressBarLand = Utils.findRequiredViewAsType(source, ViewIds.light_progress_bar_land, "field 'mLightProgressBarLand'", SeekBar.class);
    target.mLightBottomFl = Utils.findRequiredViewAsType(source, ViewIds.light_control_bottom_fl, "field 'mLightBottomFl'", FrameLayout.class);
    target.mLightBottomLandFl = Utils.findRequiredViewAsType(source, ViewIds.light_control_bottom_land_fl, "field 'mLightBottomLandFl'", FrameLayout.class);
    target.mLightControlBrightTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_bright_tv, "field 'mLightControlBrightTv'", TextView.class);
    target.mLightControlBrightLandTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_bright_land_tv, "field 'mLightControlBrightLandTv'", TextView.class);
    // Bound only for its click; no field on the activity receives this view.
    view = Utils.findRequiredView(source, ViewIds.light_control_back_iv, "method 'onLightControlBack'");
    mLightControlBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLightControlBack();
      }
    });
    // The on, off and auto views all call onClickLightControl with the clicked view, so the
    // handler has to tell them apart from the view it receives.
    view = Utils.findRequiredView(source, ViewIds.light_control_switch_on, "method 'onClickLightControl'");
    mLightControlSwitchOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLightControl(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_switch_off, "method 'onClickLightControl'");
    mLightControlSwitchOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLightControl(p0);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_auto, "method 'onClickLightControl'");
    mLightControlAutoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLightControl(p0);
      }
    });
    // Order is fixed as on, off, auto, intelligent; the first three are the same views given click
    // listeners above, and the intelligent view gets no listener in this class.
    target.mListTv = Utils.listOf(
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_switch_on, "field 'mListTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_switch_off, "field 'mListTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_auto, "field 'mListTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_intelligent, "field 'mListTv'", TextView.class));
    // Lists the landscape views in the same order as mListTv; none of them gets a click listener
    // here.
    target.mListLandTv = Utils.listOf(
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_switch_on_land, "field 'mListLandTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_switch_off_land, "field 'mListLandTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_auto_land, "field 'mListLandTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, ViewIds.light_control_intelligent_land, "field 'mListLandTv'", TextView.class));
  }

  /**
   * Must run at most once; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    GroupDisplayActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call hits the guard above.
    this.target = null;

    target.mSettingsFl = null;
    target.mLightControlLl = null;
    target.mLightControlLandLl = null;
    target.mLightControlTitleTv = null;
    target.mLightControlTitleLandTv = null;
    target.mProgressTv = null;
    target.mProgressLandTv = null;
    target.mLightProgressBar = null;
    target.mLightProgressBarLand = null;
    target.mLightBottomFl = null;
    target.mLightBottomLandFl = null;
    target.mLightControlBrightTv = null;
    target.mLightControlBrightLandTv = null;
    target.mListTv = null;
    target.mListLandTv = null;

    // Detaching each listener drops the anonymous listener, which refers to the activity, from the
    // view.
    mSettingsFlClickView.setOnClickListener(null);
    mSettingsFlClickView = null;
    mLightControlBackClickView.setOnClickListener(null);
    mLightControlBackClickView = null;
    mLightControlSwitchOnClickView.setOnClickListener(null);
    mLightControlSwitchOnClickView = null;
    mLightControlSwitchOffClickView.setOnClickListener(null);
    mLightControlSwitchOffClickView = null;
    mLightControlAutoClickView.setOnClickListener(null);
    mLightControlAutoClickView = null;

    // Runs last, so the base fields are cleared after this class's fields, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
