/*
 * Binds an EditT1ViewHolder's title TextView and its EditText from the item view, then releases
 * both fields in unbind; no click listeners are set, so unbinding only has to null fields.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SettingItemRecyclerAdapter$EditT1ViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.EditT1ViewHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$EditT1ViewHolder_ViewBinding(
      SettingItemRecyclerAdapter.EditT1ViewHolder target, View source) {
    this.target = target;

    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_item_name, "field 'itemTitleTv'", TextView.class);
    // The EditText is taken from main_et_item_content, a different id than the EditViewHolder
    // binding uses for its field of the same name, so each holder's layout must carry its own id.
    target.itemEditEdt = Utils.findRequiredViewAsType(source, ViewIds.main_et_item_content, "field 'itemEditEdt'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.EditT1ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemEditEdt = null;
  }
}
