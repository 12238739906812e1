/*
 * Binds the views of a RecordScheduleDialog from its layout: it fills the dialog's time and
 * weekday fields and routes clicks to the dialog's handlers, as ButterKnife does. The constructor
 * looks up each view by id and either stores it on the dialog or keeps it here for later listener
 * removal. Clicks on the from/to times, cancel, confirm and the seven day rows all go through
 * debounced listeners. The order of the weekday lookups fixes the order of viewList and
 * textViewList. unbind() must be called at most once; it clears the dialog's view fields and every
 * listener set here.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class RecordScheduleDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; set to null by unbind() so a second call can be detected.
   */
  private RecordScheduleDialog target;

  /**
   * Click targets are kept here, not just on the dialog, because unbind() needs them to remove
   * their listeners.
   */
  private View viewFromTv;

  private View viewToTv;

  private View viewCancelIv;

  private View viewConfirmIv;

  private View viewSunLl;

  private View viewMonLl;

  private View viewTueLl;

  private View viewWedLl;

  private View viewThuLl;

  private View viewFriLl;

  private View viewSatLl;

  /**
   * Uses the dialog window's decor view as the root, so the dialog's content must already be set
   * or every required lookup throws.
   */
  @UiThread
  public RecordScheduleDialog_ViewBinding(RecordScheduleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordScheduleDialog_ViewBinding(final RecordScheduleDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // a TextView; the quoted text names the field in that message.
    target.fromTitleTv = Utils.findRequiredViewAsType(source, ViewIds.from_title_tv, "field 'fromTitleTv'", TextView.class);
    target.toTitleTv = Utils.findRequiredViewAsType(source, ViewIds.to_title_tv, "field 'toTitleTv'", TextView.class);
    // One lookup serves both the field and its click handler, so the same view object gets the
    // listener and is stored on the dialog.
    view = Utils.findRequiredView(source, ViewIds.from_tv, "field 'fromTv' and method 'onFromOrToClicked'");
    target.fromTv = Utils.castView(view, ViewIds.from_tv, "field 'fromTv'", TextView.class);
    viewFromTv = view;
    // DebouncingOnClickListener lets one click through per main-thread pass, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFromOrToClicked(v);
      }
    });
    // From and to share onFromOrToClicked, which receives the clicked view and so can tell the two
    // apart.
    view = Utils.findRequiredView(source, ViewIds.to_tv, "field 'toTv' and method 'onFromOrToClicked'");
    target.toTv = Utils.castView(view, ViewIds.to_tv, "field 'toTv'", TextView.class);
    viewToTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFromOrToClicked(v);
      }
    });
    // Cancel and confirm have no dialog field; the view is kept only here, for unbind().
    view = Utils.findRequiredView(source, ViewIds.cancel_iv, "method 'onCancelClicked'");
    viewCancelIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.confirm_iv, "method 'onConfirmClicked'");
    viewConfirmIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked(v);
      }
    });
    // The day handlers take no argument, so each weekday needs its own listener and method.
    view = Utils.findRequiredView(source, ViewIds.sun_ll, "method 'onSundayClicked'");
    viewSunLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSundayClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.mon_ll, "method 'onMondayClicked'");
    viewMonLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMondayClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.tue_ll, "method 'onTuesdayClicked'");
    viewTueLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTuesdayClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.wed_ll, "method 'onWednesdayClicked'");
    viewWedLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWednesdayClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.thu_ll, "method 'onThursdayClicked'");
    viewThuLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThursdayClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.fri_ll, "method 'onFridayClicked'");
    viewFriLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFridayClicked();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.sat_ll, "method 'onSaturdayClicked'");
    viewSatLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaturdayClicked();
      }
    });
    // The list runs Sunday to Saturday, so index 0 is Sunday and index 6 is Saturday; code
    // indexing viewList by weekday depends on this order.
    target.viewList = Utils.listOf(
        Utils.findRequiredView(source, ViewIds.sun_v, "field 'viewList'"), 
        Utils.findRequiredView(source, ViewIds.mon_v, "field 'viewList'"), 
        Utils.findRequiredView(source, ViewIds.tue_v, "field 'viewList'"), 
        Utils.findRequiredView(source, ViewIds.wed_v, "field 'viewList'"), 
        Utils.findRequiredView(source, ViewIds.thu_v, "field 'viewList'"), 
        Utils.findRequiredView(source, ViewIds.fri_v, "field 'viewList'"), 
        Utils.findRequiredView(source, ViewIds.sat_v, "field 'viewList'"));
    // Same Sunday-first order as viewList, so the same index addresses a day's marker view and its
    // label.
    target.textViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, ViewIds.sun_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.mon_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.tue_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.wed_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.thu_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.fri_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, ViewIds.sat_tv, "field 'textViewList'", TextView.class));
  }

  /**
   * Releases the dialog's view references and detaches every listener; each listener captures the
   * dialog, so leaving one on a view would keep the dialog reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecordScheduleDialog target = this.target;
    // A second unbind() fails here because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the dialog's fields so they no longer point at views from the released layout.
    target.fromTitleTv = null;
    target.toTitleTv = null;
    target.fromTv = null;
    target.toTv = null;
    target.viewList = null;
    target.textViewList = null;

    // Listeners are removed before the stored references are dropped; once nulled, these views can
    // no longer be reached to detach them.
    viewFromTv.setOnClickListener(null);
    viewFromTv = null;
    viewToTv.setOnClickListener(null);
    viewToTv = null;
    viewCancelIv.setOnClickListener(null);
    viewCancelIv = null;
    viewConfirmIv.setOnClickListener(null);
    viewConfirmIv = null;
    viewSunLl.setOnClickListener(null);
    viewSunLl = null;
    viewMonLl.setOnClickListener(null);
    viewMonLl = null;
    viewTueLl.setOnClickListener(null);
    viewTueLl = null;
    viewWedLl.setOnClickListener(null);
    viewWedLl = null;
    viewThuLl.setOnClickListener(null);
    viewThuLl = null;
    viewFriLl.setOnClickListener(null);
    viewFriLl = null;
    viewSatLl.setOnClickListener(null);
    viewSatLl = null;
  }
}
