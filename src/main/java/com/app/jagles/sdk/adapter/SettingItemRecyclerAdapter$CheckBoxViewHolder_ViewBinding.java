/*
 * Connects a CheckBoxViewHolder to its item layout. The constructor fills the title text,
 * description text and SwitchButton fields by id lookups, and unbind clears the same three fields.
 * Each binding object may be unbound once, and the fields hold nothing until this constructor has
 * run.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.SwitchButton;

public class SettingItemRecyclerAdapter$CheckBoxViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.CheckBoxViewHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$CheckBoxViewHolder_ViewBinding(
      SettingItemRecyclerAdapter.CheckBoxViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // is used only in that error message.
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_checkbox_title, "field 'itemTitleTv'", TextView.class);
    target.itemDescriptionTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_checkbox_des, "field 'itemDescriptionTv'", TextView.class);
    target.itemCheckBoxCb = Utils.findRequiredViewAsType(source, ViewIds.main_cb_checkbox, "field 'itemCheckBoxCb'", SwitchButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.CheckBoxViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemDescriptionTv = null;
    target.itemCheckBoxCb = null;
  }
}
