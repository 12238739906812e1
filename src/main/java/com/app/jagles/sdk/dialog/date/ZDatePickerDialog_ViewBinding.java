/*
 * Connects the date picker dialog's view fields and click handlers to its inflated layout, and
 * disconnects them again. The constructor looks up each required view by id, stores it in the
 * dialog's field, and gives the cancel, confirm and both arrow views click listeners that call the
 * matching dialog method. unbind then nulls those fields and removes the listeners.
 */
package com.app.jagles.sdk.dialog.date;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class ZDatePickerDialog_ViewBinding implements Unbinder {
  private ZDatePickerDialog target;

  /**
   * Clickable views kept here so that unbind can remove their listeners; the two arrows have no
   * field in the dialog at all.
   */
  private View cancelButton, confirmButton, rightArrow, leftArrow;

  @UiThread
  public ZDatePickerDialog_ViewBinding(final ZDatePickerDialog target, View source) {
    this.target = target;

    target.mTitleDateTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_title_date_tv, "field 'mTitleDateTv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, ViewIds.dialog_date_picker_view_pager, "field 'mViewPager'", DateViewPager.class);

    // One lookup serves both the mCancelTv field and the onClickCancel handler; the description
    // text names both in the error raised if the view is missing.
    View view = Utils.findRequiredView(source, ViewIds.dialog_cancel_btn, "field 'mCancelTv' and method 'onClickCancel'");

    target.mCancelTv = Utils.castView(view, ViewIds.dialog_cancel_btn, "field 'mCancelTv'", TextView.class);
    cancelButton = view;
    // The debouncing listener drops a click that comes too soon after another one, before the
    // dialog's own handling runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }

    });

    view = Utils.findRequiredView(source, ViewIds.dialog_confirm_btn, "field 'mConfirmTv' and method 'onClickConfirm'");

    target.mConfirmTv = Utils.castView(view, ViewIds.dialog_confirm_btn, "field 'mConfirmTv'", TextView.class);
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm(p0);
      }

    });
    target.mSunTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_indicate_sun, "field 'mSunTv'", TextView.class);
    target.mMonTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_indicate_mon, "field 'mMonTv'", TextView.class);
    target.mTueTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_indicate_tue, "field 'mTueTv'", TextView.class);
    target.mWedTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_indicate_wed, "field 'mWedTv'", TextView.class);
    target.mThuTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_indicate_thu, "field 'mThuTv'", TextView.class);
    target.mFriTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_indicate_fri, "field 'mFriTv'", TextView.class);
    target.mSatTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_indicate_sta, "field 'mSatTv'", TextView.class);

    // The arrows are looked up only to attach handlers; their 400 ms check in the dialog comes on
    // top of this listener's debouncing.
    view = Utils.findRequiredView(source, ViewIds.dialog_right_iv, "method 'onClickRight'");
    rightArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight(p0);
      }

    });

    view = Utils.findRequiredView(source, ViewIds.dialog_left_iv, "method 'onClickLeft'");
    leftArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft(p0);
      }

    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDatePickerDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to the layout's views.
    target.mTitleDateTv = null;
    target.mViewPager = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;
    target.mSunTv = null;
    target.mMonTv = null;
    target.mTueTv = null;
    target.mWedTv = null;
    target.mThuTv = null;
    target.mFriTv = null;
    target.mSatTv = null;

    // Each anonymous listener holds the dialog, so removing the listeners keeps the views from
    // keeping the dialog reachable.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    rightArrow.setOnClickListener(null);
    rightArrow = null;
    leftArrow.setOnClickListener(null);
    leftArrow = null;
  }
}
