package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class SettingItemRecyclerAdapter$EditViewHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.EditViewHolder target;

  private View editIvClickView;

  private View eyeFlClickView;

  @UiThread
  public SettingItemRecyclerAdapter$EditViewHolder_ViewBinding(
      final SettingItemRecyclerAdapter.EditViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemEditEdt = Utils.findRequiredViewAsType(source, ViewIds.item_edit_edt, "field 'itemEditEdt'", EditText.class);
    view = Utils.findRequiredView(source, ViewIds.item_edit_iv, "field 'itemEdtIV' and method 'onClickEditIv'");
    target.itemEdtIV = Utils.castView(view, ViewIds.item_edit_iv, "field 'itemEdtIV'", ImageView.class);
    editIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditIv(v);
      }
    });
    target.itemEdtEyeIv = Utils.findRequiredViewAsType(source, ViewIds.password_eye_iv, "field 'itemEdtEyeIv'", ImageView.class);
    view = Utils.findRequiredView(source, ViewIds.password_eye_fl, "field 'itemEdtEyeFl' and method 'onClickPwdEyeIv'");
    target.itemEdtEyeFl = Utils.castView(view, ViewIds.password_eye_fl, "field 'itemEdtEyeFl'", FrameLayout.class);
    eyeFlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPwdEyeIv(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingItemRecyclerAdapter.EditViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitleTv = null;
    target.itemEditEdt = null;
    target.itemEdtIV = null;
    target.itemEdtEyeIv = null;
    target.itemEdtEyeFl = null;

    editIvClickView.setOnClickListener(null);
    editIvClickView = null;
    eyeFlClickView.setOnClickListener(null);
    eyeFlClickView = null;
  }
}
