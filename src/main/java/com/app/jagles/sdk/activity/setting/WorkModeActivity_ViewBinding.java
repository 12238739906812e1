/*
 * Wires a WorkModeActivity to its layout by filling its five label and checkmark fields. It also
 * attaches click listeners to the two mode rows and the title back button, which forward to the
 * activity's click methods. The three clickable views are kept so unbind can detach their
 * listeners and null every field it set.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class WorkModeActivity_ViewBinding implements Unbinder {
  private WorkModeActivity target;

  private View lowBatteryModeRlView;

  private View normalModeRlView;

  private View backFlView;

  @UiThread
  public WorkModeActivity_ViewBinding(WorkModeActivity target) {
    // Looks views up under the window's decor view, so the activity's content view has to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkModeActivity_ViewBinding(final WorkModeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type, and the quoted text names the field in that error message.
    target.mNormalModeTv = Utils.findRequiredViewAsType(source, ViewIds.main_setting_work_mode_normal_tv, "field 'mNormalModeTv'", TextView.class);
    target.mNormalModeIv = Utils.findRequiredViewAsType(source, ViewIds.main_setting_work_mode_normal_iv, "field 'mNormalModeIv'", ImageView.class);
    target.mLowBatteryModeTv = Utils.findRequiredViewAsType(source, ViewIds.main_setting_work_mode_low_battery_tv, "field 'mLowBatteryModeTv'", TextView.class);
    target.mLowBatteryModeIv = Utils.findRequiredViewAsType(source, ViewIds.main_setting_work_mode_low_battery_iv, "field 'mLowBatteryModeIv'", ImageView.class);
    target.mBatteryModePromptTv = Utils.findRequiredViewAsType(source, ViewIds.main_setting_work_mode_prompt_tv, "field 'mBatteryModePromptTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.main_setting_work_mode_low_battery_rl, "method 'onClickLowBatteryMode'");
    lowBatteryModeRlView = view;
    // The debouncing listener drops further clicks until the main thread has moved past the first
    // one, so a fast double tap runs onClickLowBatteryMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLowBatteryMode();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.main_setting_work_mode_normal_rl, "method 'onClickNormalMode'");
    normalModeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNormalMode();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkModeActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNormalModeTv = null;
    target.mNormalModeIv = null;
    target.mLowBatteryModeTv = null;
    target.mLowBatteryModeIv = null;
    target.mBatteryModePromptTv = null;

    lowBatteryModeRlView.setOnClickListener(null);
    lowBatteryModeRlView = null;
    normalModeRlView.setOnClickListener(null);
    normalModeRlView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
