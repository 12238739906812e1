/*
 * Binds PresetHintDialog's seven view fields and routes clicks on the clear, cancel and confirm
 * views to onClickClear, onClickCancel and onClickConfirm. The one-argument constructor searches
 * the dialog window's decor view, so the content view must already be set when binding runs. Each
 * required lookup throws if its id is missing or if the view has the wrong type. unbind reverses
 * the binding and may run only once.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PresetHintDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind call throws.
   */
  private PresetHintDialog target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View cancelView;

  private View confirmView;

  private View presetClearView;

  @UiThread
  public PresetHintDialog_ViewBinding(PresetHintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresetHintDialog_ViewBinding(final PresetHintDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_preset_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPresetEditLl = Utils.findRequiredViewAsType(source, ViewIds.main_preset_dialog_preset_ll, "field 'mPresetEditLl'", LinearLayout.class);
    target.mPresetEditEt = Utils.findRequiredViewAsType(source, ViewIds.main_preset_dialog_name_et, "field 'mPresetEditEt'", EditText.class);
    target.mPresetIv = Utils.findRequiredViewAsType(source, ViewIds.main_preset_dialog_preset_iv, "field 'mPresetIv'", ImageView.class);
    // A single lookup fills both the field and the click target, and the description string
    // appears in the error if the id is absent.
    view = Utils.findRequiredView(source, ViewIds.main_preset_dialog_clear_iv, "field 'mPresetClearIv' and method 'onClickClear'");
    target.mPresetClearIv = Utils.castView(view, ViewIds.main_preset_dialog_clear_iv, "field 'mPresetClearIv'", ImageView.class);
    presetClearView = view;
    // The debouncing listener drops further clicks until a posted re-enable runs on the main
    // thread, so a rapid double tap reaches onClickClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.main_preset_dialog_cancel_tv, "field 'mCancelTv' and method 'onClickCancel'");
    target.mCancelTv = Utils.castView(view, ViewIds.main_preset_dialog_cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.main_preset_dialog_confirm_tv, "field 'mConfirmTv' and method 'onClickConfirm'");
    target.mConfirmTv = Utils.castView(view, ViewIds.main_preset_dialog_confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Fields are nulled and listeners detached so that the dialog's views no longer call back into
    // it.
    PresetHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPresetEditLl = null;
    target.mPresetEditEt = null;
    target.mPresetIv = null;
    target.mPresetClearIv = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;

    presetClearView.setOnClickListener(null);
    presetClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
