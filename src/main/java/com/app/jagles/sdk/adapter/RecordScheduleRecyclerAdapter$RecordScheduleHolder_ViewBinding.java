/*
 * Binds a RecordScheduleHolder to the views of one inflated schedule row and sends taps on the
 * check icon and on the row card to the holder's click methods. The constructor fills each holder
 * field, sets the two click listeners and keeps the clicked views. unbind() reverses all of this
 * and may be called only once.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class RecordScheduleRecyclerAdapter$RecordScheduleHolder_ViewBinding implements Unbinder {
  private RecordScheduleRecyclerAdapter.RecordScheduleHolder target;

  /**
   * Kept only so unbind can remove the check icon's click listener.
   */
  private View itemCheckView;

  /**
   * Kept only so unbind can remove the row card's click listener.
   */
  private View itemScheduleView;

  @UiThread
  public RecordScheduleRecyclerAdapter$RecordScheduleHolder_ViewBinding(
      final RecordScheduleRecyclerAdapter.RecordScheduleHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source view, so the layout must
    // contain every id bound here.
    target.itemFromTitleTv = Utils.findRequiredViewAsType(source, ViewIds.item_from_title_tv, "field 'itemFromTitleTv'", TextView.class);
    target.itemToTitleTv = Utils.findRequiredViewAsType(source, ViewIds.item_to_title_tv, "field 'itemToTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.item_check_iv, "field 'itemCheckIv' and method 'onCheckBoxClicked'");
    target.itemCheckIv = Utils.castView(view, ViewIds.item_check_iv, "field 'itemCheckIv'", ImageView.class);
    itemCheckView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxClicked();
      }
    });
    target.itemFromTv = Utils.findRequiredViewAsType(source, ViewIds.item_from_tv, "field 'itemFromTv'", TextView.class);
    target.itemToTv = Utils.findRequiredViewAsType(source, ViewIds.item_to_tv, "field 'itemToTv'", TextView.class);
    // The row card gets a click handler only and is not stored in any holder field.
    view = Utils.findRequiredView(source, ViewIds.item_schedule_cv, "method 'onItemClicked'");
    itemScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked();
      }
    });
    // The order is Sunday to Saturday, which gives index 0 = Sunday, as the adapter's dayChecked
    // array and day labels expect.
    target.itemViewList = Utils.listOf(
        Utils.findRequiredView(source, ViewIds.item_sun_v, "field 'itemViewList'"),
        Utils.findRequiredView(source, ViewIds.item_mon_v, "field 'itemViewList'"),
        Utils.findRequiredView(source, ViewIds.item_tue_v, "field 'itemViewList'"),
        Utils.findRequiredView(source, ViewIds.item_wed_v, "field 'itemViewList'"),
        Utils.findRequiredView(source, ViewIds.item_thu_v, "field 'itemViewList'"),
        Utils.findRequiredView(source, ViewIds.item_fri_v, "field 'itemViewList'"),
        Utils.findRequiredView(source, ViewIds.item_sat_v, "field 'itemViewList'"));
    target.itemTextViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, ViewIds.item_sun_tv, "field 'itemTextViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, ViewIds.item_mon_tv, "field 'itemTextViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, ViewIds.item_tue_tv, "field 'itemTextViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, ViewIds.item_wed_tv, "field 'itemTextViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, ViewIds.item_thu_tv, "field 'itemTextViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, ViewIds.item_fri_tv, "field 'itemTextViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, ViewIds.item_sat_tv, "field 'itemTextViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordScheduleRecyclerAdapter.RecordScheduleHolder target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFromTitleTv = null;
    target.itemToTitleTv = null;
    target.itemCheckIv = null;
    target.itemFromTv = null;
    target.itemToTv = null;
    target.itemViewList = null;
    target.itemTextViewList = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released holder.
    itemCheckView.setOnClickListener(null);
    itemCheckView = null;
    itemScheduleView.setOnClickListener(null);
    itemScheduleView = null;
  }
}
