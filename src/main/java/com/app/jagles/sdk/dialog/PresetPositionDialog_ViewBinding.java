/*
 * Binds PresetPositionDialog's seven view fields and wires the cancel frame and the left, right
 * and middle buttons to their click handlers, passing the clicked view through. The one-argument
 * constructor searches the dialog window's decor view, so binding must come after setContentView.
 * Lookups throw if a view id is missing or if the view has the wrong type. unbind clears the
 * fields and listeners and may run only once.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PresetPositionDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so unbinding twice throws IllegalStateException.
   */
  private PresetPositionDialog target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View cancelFlView;

  private View leftBtnView;

  private View rightBtnView;

  private View middleBtnView;

  @UiThread
  public PresetPositionDialog_ViewBinding(PresetPositionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresetPositionDialog_ViewBinding(final PresetPositionDialog target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field cast and the click listener.
    view = Utils.findRequiredView(source, ViewIds.dialog_cancel_fl, "field 'mCancelFl' and method 'onClickCancelFl'");
    target.mCancelFl = Utils.castView(view, ViewIds.dialog_cancel_fl, "field 'mCancelFl'", FrameLayout.class);
    cancelFlView = view;
    // Debounced: further clicks are dropped until a posted re-enable runs on the main thread, so a
    // double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelFl(v);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.dialog_left_btn, "field 'mLeftBtn' and method 'onClickLeftBtn'");
    target.mLeftBtn = Utils.castView(view, ViewIds.dialog_left_btn, "field 'mLeftBtn'", Button.class);
    leftBtnView = view;
    // The clicked view is forwarded so that the listener can identify the button by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeftBtn(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.dialog_right_btn, "field 'mRightBtn' and method 'onClickRightBtn'");
    target.mRightBtn = Utils.castView(view, ViewIds.dialog_right_btn, "field 'mRightBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRightBtn(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.dialog_middle_btn, "field 'mMiddleBtn' and method 'onClickMiddleBtn'");
    target.mMiddleBtn = Utils.castView(view, ViewIds.dialog_middle_btn, "field 'mMiddleBtn'", Button.class);
    middleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMiddleBtn(v);
      }
    });
    target.mControlTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_control_tv, "field 'mControlTv'", TextView.class);
    // Views that are not clickable need only a typed lookup.
    target.mControlEdt = Utils.findRequiredViewAsType(source, ViewIds.dialog_control_edit, "field 'mControlEdt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first while the fields below are still reset
    // through it.
    PresetPositionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelFl = null;
    target.mTitleTv = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mMiddleBtn = null;
    target.mControlTv = null;
    target.mControlEdt = null;

    // Removing the listeners stops later clicks from reaching a dialog whose view fields are now
    // null.
    cancelFlView.setOnClickListener(null);
    cancelFlView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    middleBtnView.setOnClickListener(null);
    middleBtnView = null;
  }
}
