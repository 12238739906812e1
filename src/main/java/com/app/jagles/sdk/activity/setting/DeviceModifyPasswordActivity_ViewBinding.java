/*
 * Binds the views of DeviceModifyPasswordActivity. Each required view is found by id under a root
 * view, cast, and stored into the activity's fields. The three show-password icons, the title-bar
 * confirm frame and the back frame also get debounced click listeners that forward to the
 * activity's handlers. The views that carry listeners are kept here so that unbind can detach
 * them. unbind then nulls the activity's fields, and it works only once: a second call throws
 * IllegalStateException.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;


/**
 * target is held only between construction and unbind. The five View fields keep the views that
 * received listeners, because unbind needs them again to clear those listeners.
 */
public class DeviceModifyPasswordActivity_ViewBinding implements Unbinder {
  private DeviceModifyPasswordActivity target;

  private View oldShowIvView;

  private View newShowIvView;

  private View confirmShowIvView;

  private View confirmFlView;

  private View backFlView;

  @UiThread
  public DeviceModifyPasswordActivity_ViewBinding(DeviceModifyPasswordActivity target) {
    // The window's decor view is the root, so the activity's content view must already be set;
    // otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceModifyPasswordActivity_ViewBinding(final DeviceModifyPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.mAlertLl = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_alert_ll, "field 'mAlertLl'", LinearLayout.class);
    target.mAlertTv = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_alert_tv, "field 'mAlertTv'", TextView.class);
    target.mOldPwdTv = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_old_pwd_tv, "field 'mOldPwdTv'", TextView.class);
    target.mNewPwdTv = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_new_pwd_tv, "field 'mNewPwdTv'", TextView.class);
    target.mConfirmPwdTv = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_confirm_pwd_tv, "field 'mConfirmPwdTv'", TextView.class);
    // One lookup serves both a field and a click handler, so the description names both; it
    // appears in the error raised when the id is absent.
    view = Utils.findRequiredView(source, ViewIds.modify_pwd_activity_old_pwd_iv, "field 'mOldPwdIv' and method 'onClickOldShow'");
    target.mOldPwdIv = Utils.castView(view, ViewIds.modify_pwd_activity_old_pwd_iv, "field 'mOldPwdIv'", ImageView.class);
    oldShowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageView before handing it over. The
        // debouncing base class lets only one of several rapid clicks through.
        target.onClickOldShow(Utils.castParam(p0, "doClick", 0, "onClickOldShow", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, ViewIds.modify_pwd_activity_new_pwd_iv, "field 'mNewPwdIv' and method 'onClickNewShow'");
    target.mNewPwdIv = Utils.castView(view, ViewIds.modify_pwd_activity_new_pwd_iv, "field 'mNewPwdIv'", ImageView.class);
    newShowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewShow(Utils.castParam(p0, "doClick", 0, "onClickNewShow", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, ViewIds.modify_pwd_activity_confirm_pwd_iv, "field 'mConfirmPwdIv' and method 'onClickConfirmShow'");
    target.mConfirmPwdIv = Utils.castView(view, ViewIds.modify_pwd_activity_confirm_pwd_iv, "field 'mConfirmPwdIv'", ImageView.class);
    confirmShowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmShow(Utils.castParam(p0, "doClick", 0, "onClickConfirmShow", 0, ImageView.class));
      }
    });
    target.mOldPwdEt = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_old_pwd_et, "field 'mOldPwdEt'", EditText.class);
    target.mNewPwdEt = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_new_pwd_et, "field 'mNewPwdEt'", EditText.class);
    target.mConfirmPwdEt = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_confirm_pwd_et, "field 'mConfirmPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, ViewIds.modify_pwd_activity_confirm_fl, "field 'mConfirmFl' and method 'onModifyClicked'");
    target.mConfirmFl = Utils.castView(view, ViewIds.modify_pwd_activity_confirm_fl, "field 'mConfirmFl'", FrameLayout.class);
    confirmFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No cast is applied here; the handler receives the clicked View as it is.
        target.onModifyClicked(p0);
      }
    });
    target.mConfirmTv = Utils.findRequiredViewAsType(source, ViewIds.modify_pwd_activity_confirm_tv, "field 'mConfirmTv'", TextView.class);
    // The back frame is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, ViewIds.common_title_back_fl, "method 'onClickBack'");
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceModifyPasswordActivity target = this.target;
    // this.target is cleared just below, so a repeated unbind reaches this check and throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlertLl = null;
    target.mAlertTv = null;
    target.mOldPwdTv = null;
    target.mNewPwdTv = null;
    target.mConfirmPwdTv = null;
    target.mOldPwdIv = null;
    target.mNewPwdIv = null;
    target.mConfirmPwdIv = null;
    target.mOldPwdEt = null;
    target.mNewPwdEt = null;
    target.mConfirmPwdEt = null;
    target.mConfirmFl = null;
    target.mConfirmTv = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that capture
    // the activity.
    oldShowIvView.setOnClickListener(null);
    oldShowIvView = null;
    newShowIvView.setOnClickListener(null);
    newShowIvView = null;
    confirmShowIvView.setOnClickListener(null);
    confirmShowIvView = null;
    confirmFlView.setOnClickListener(null);
    confirmFlView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
