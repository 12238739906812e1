/*
 * Binds an EditViewHolder. The constructor resolves the title, edit field, edit icon, eye icon and
 * eye frame views, and attaches debounced click listeners to the edit icon and the eye frame that
 * forward to onClickEditIv and onClickPwdEyeIv. The clicked views are kept in this object's own
 * fields so that unbind can detach those listeners after clearing the holder's fields.
 */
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
    target.itemTitleTv = Utils.findRequiredViewAsType(source, ViewIds.main_tv_item_name, "field 'itemTitleTv'", TextView.class);
    target.itemEditEdt = Utils.findRequiredViewAsType(source, ViewIds.main_et_setting_content, "field 'itemEditEdt'", EditText.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // raw view is also needed to attach the click listener.
    view = Utils.findRequiredView(source, ViewIds.main_iv_next_edit, "field 'itemEdtIV' and method 'onClickEditIv'");
    target.itemEdtIV = Utils.castView(view, ViewIds.main_iv_next_edit, "field 'itemEdtIV'", ImageView.class);
    editIvClickView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a rapid
    // double tap reaches onClickEditIv only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditIv(v);
      }
    });
    target.itemEdtEyeIv = Utils.findRequiredViewAsType(source, ViewIds.main_iv_pwd_eye, "field 'itemEdtEyeIv'", ImageView.class);
    // The listener goes on the surrounding FrameLayout, not on the eye ImageView, so a tap
    // anywhere in the frame calls onClickPwdEyeIv.
    view = Utils.findRequiredView(source, ViewIds.main_fl_pwd_eye, "field 'itemEdtEyeFl' and method 'onClickPwdEyeIv'");
    target.itemEdtEyeFl = Utils.castView(view, ViewIds.main_fl_pwd_eye, "field 'itemEdtEyeFl'", FrameLayout.class);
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
