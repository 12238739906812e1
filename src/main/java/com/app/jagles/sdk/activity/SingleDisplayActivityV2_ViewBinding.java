/*
 * Looks up the child views of a SingleDisplayActivityV2 screen under a source view, stores them in
 * the activity's fields, and routes their clicks to the activity's handler methods; unbind later
 * reverses all of it. The parent binding is set up first through super, then this class adds its
 * own fields and listeners. The views that get listeners are also kept in private fields so unbind
 * can detach each listener. The constructor must run before unbind, and unbind works only once: a
 * second call throws.
 */
package com.app.jagles.sdk.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.resources.ViewIds;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target activity and every view that got a listener until unbind clears them.
 */
public class SingleDisplayActivityV2_ViewBinding extends CommonDisplayActivityV2_ViewBinding {
  /**
   * Non-null from construction until unbind, so a null value marks bindings that were already
   * cleared.
   */
  private SingleDisplayActivityV2 target;

  /**
   * Kept only so unbind can remove the listener set on the settings view; the other view fields
   * below serve the same purpose for their own views.
   */
  private View viewCommonTitleRight2;

  private View viewLightControlBack;

  private View viewLightControlSwitchOn;

  private View viewLightControlSwitchOff;

  private View viewLightControlAuto;

  private View viewLightControlIntelligent;

  private View viewLightControlSwitchOnLand;

  private View viewLightControlSwitchOffLand;

  private View viewLightControlAutoLand;

  private View viewLightControlIntelligentLand;

  private View viewSignalCancel;

  @UiThread
  public SingleDisplayActivityV2_ViewBinding(SingleDisplayActivityV2 target) {
    // Searches the whole window by using the decor view as the root, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleDisplayActivityV2_ViewBinding(final SingleDisplayActivityV2 target, View source) {
    // Lets the parent binding fill the fields it owns before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view has the wrong type,
    // and the quoted text names the field in that error; portrait and landscape variants are both
    // looked up, so the layout must contain both.
    target.mLightControlLl = Utils.findRequiredViewAsType(source, ViewIds.light_control_ll, "field 'mLightControlLl'", NestedScrollView.class);
    target.mLightControlLandLl = Utils.findRequiredViewAsType(source, ViewIds.light_control_ll_land, "field 'mLightControlLandLl'", LinearLayout.class);
    target.mLightControlTitleTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_title_tv, "field 'mLightControlTitleTv'", TextView.class);
    target.mLightControlTitleLandTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_title_tv_land, "field 'mLightControlTitleLandTv'", TextView.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_progress_tv, "field 'mProgressTv'", TextView.class);
    target.mProgressLandTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_progress_tv_land, "field 'mProgressLandTv'", TextView.class);
    target.mLightProgressBar = Utils.findRequiredViewAsType(source, ViewIds.light_control_progress, "field 'mLightProgressBar'", SeekBar.class);
    target.mLightProgressBarLand = Utils.findRequiredViewAsType(source, ViewIds.light_control_progress_land, "field 'mLightProgressBarLand'", SeekBar.class);
    target.mLightBottomFl = Utils.findRequiredViewAsType(source, ViewIds.main_light_control_bottom_fl, "field 'mLightBottomFl'", FrameLayout.class);
    target.mLightBottomLandFl = Utils.findRequiredViewAsType(source, ViewIds.main_light_control_bottom_fl_land, "field 'mLightBottomLandFl'", FrameLayout.class);
    target.mLightControlBrightTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_bright_tv, "field 'mLightControlBrightTv'", TextView.class);
    target.mLightControlBrightLandTv = Utils.findRequiredViewAsType(source, ViewIds.light_control_bright_tv_land, "field 'mLightControlBrightLandTv'", TextView.class);
    // Fetched untyped and then cast, because this one view both fills a field and receives a click
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, ViewIds.settings_fl, "field 'mSettingsFl' and method 'onClickMoreMenu'");
    target.mSettingsFl = Utils.castView(view, ViewIds.settings_fl, "field 'mSettingsFl'", FrameLayout.class);
    viewCommonTitleRight2 = view;
    // The debouncing listener drops a click that comes before the main thread re-enables clicks,
    // so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, so the handler knows which view was tapped.
        target.onClickMoreMenu(v);
      }
    });
    target.mBatteryFl = Utils.findRequiredViewAsType(source, ViewIds.battery_fl, "field 'mBatteryFl'", LinearLayout.class);
    target.mBatteryIv = Utils.findRequiredViewAsType(source, ViewIds.battery_iv, "field 'mBatteryIv'", ImageView.class);
    target.mBatteryTv = Utils.findRequiredViewAsType(source, ViewIds.battery_tv, "field 'mBatteryTv'", TextView.class);
    target.mSignalLl = Utils.findRequiredViewAsType(source, ViewIds.signal_ll, "field 'mSignalLl'", LinearLayout.class);
    target.mFloatNetworkFlow = Utils.findRequiredViewAsType(source, ViewIds.display_float_network_flow, "field 'mFloatNetworkFlow'", LinearLayout.class);
    target.mNetworkFlowTv = Utils.findRequiredViewAsType(source, ViewIds.display_network_flow_tv, "field 'mNetworkFlowTv'", TextView.class);
    // Only a listener is bound here, so the activity has no field for this view.
    view = Utils.findRequiredView(source, ViewIds.light_control_back_iv, "method 'onLightControlBack'");
    viewLightControlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler takes no argument, so the clicked view is not passed on.
        target.onLightControlBack();
      }
    });
    // Eight buttons, four portrait and four landscape, share onClickLightControl, and each call
    // passes the clicked view.
    view = Utils.findRequiredView(source, ViewIds.light_control_switch_on, "method 'onClickLightControl'");
    viewLightControlSwitchOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_switch_off, "method 'onClickLightControl'");
    viewLightControlSwitchOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_auto, "method 'onClickLightControl'");
    viewLightControlAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_intelligent, "method 'onClickLightControl'");
    viewLightControlIntelligent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_switch_on_land, "method 'onClickLightControl'");
    viewLightControlSwitchOnLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_switch_off_land, "method 'onClickLightControl'");
    viewLightControlSwitchOffLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_auto_land, "method 'onClickLightControl'");
    viewLightControlAutoLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.light_control_intelligent_land, "method 'onClickLightControl'");
    viewLightControlIntelligentLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLightControl(v);
      }
    });
    // Bound for its click only, like the light control buttons.
    view = Utils.findRequiredView(source, ViewIds.display_float_signal_cancel_iv, "method 'clickSignalCancel'");
    viewSignalCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignalCancel(v);
      }
    });
    // The four portrait buttons are looked up again, this time as TextViews, so they must be
    // TextViews or the binding throws. List order follows the lookups: index 0 is switch on and
    // index 2 is auto.
    target.mListTv = Utils.listOf(
        Utils.findRequiredViewAsType(source, ViewIds.light_control_switch_on, "field 'mListTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.light_control_switch_off, "field 'mListTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.light_control_auto, "field 'mListTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.light_control_intelligent, "field 'mListTv'", TextView.class));
    // Landscape counterpart of mListTv, in the same order, so index i in both lists refers to the
    // same mode.
    target.mListLandTv = Utils.listOf(
        Utils.findRequiredViewAsType(source, ViewIds.light_control_switch_on_land, "field 'mListLandTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.light_control_switch_off_land, "field 'mListLandTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.light_control_auto_land, "field 'mListLandTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.light_control_intelligent_land, "field 'mListLandTv'", TextView.class));
  }

  /**
   * Clears every field and listener this class set, then lets the parent do the same; it must
   * follow the constructor and may run only once.
   */
  @Override
  public void unbind() {
    SingleDisplayActivityV2 target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call is rejected even if one of the steps below
    // fails.
    this.target = null;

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
    target.mSettingsFl = null;
    target.mBatteryFl = null;
    target.mBatteryIv = null;
    target.mBatteryTv = null;
    target.mSignalLl = null;
    target.mFloatNetworkFlow = null;
    target.mNetworkFlowTv = null;
    // The lists are dropped rather than emptied, so the activity must not read them after unbind.
    target.mListTv = null;
    target.mListLandTv = null;

    // The anonymous listeners capture the target activity, so removing them stops the views from
    // holding a reference to it.
    viewCommonTitleRight2.setOnClickListener(null);
    viewCommonTitleRight2 = null;
    viewLightControlBack.setOnClickListener(null);
    viewLightControlBack = null;
    viewLightControlSwitchOn.setOnClickListener(null);
    viewLightControlSwitchOn = null;
    viewLightControlSwitchOff.setOnClickListener(null);
    viewLightControlSwitchOff = null;
    viewLightControlAuto.setOnClickListener(null);
    viewLightControlAuto = null;
    viewLightControlIntelligent.setOnClickListener(null);
    viewLightControlIntelligent = null;
    viewLightControlSwitchOnLand.setOnClickListener(null);
    viewLightControlSwitchOnLand = null;
    viewLightControlSwitchOffLand.setOnClickListener(null);
    viewLightControlSwitchOffLand = null;
    viewLightControlAutoLand.setOnClickListener(null);
    viewLightControlAutoLand = null;
    viewLightControlIntelligentLand.setOnClickListener(null);
    viewLightControlIntelligentLand = null;
    viewSignalCancel.setOnClickListener(null);
    viewSignalCancel = null;

    // The parent is cleared last, so this binding is fully unusable only after super.unbind
    // returns.
    super.unbind();
  }
}
