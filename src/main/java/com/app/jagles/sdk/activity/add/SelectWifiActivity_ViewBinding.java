/*
 * Connects SelectWifiActivity to its layout. The constructor finds each required view under the
 * given root, casts it and stores it in the activity's field. It also hooks the Next frame to
 * onNextClicked and the eye icon to onEyeClicked. unbind undoes all of this, nulling every field
 * and click listener, and may be called only once.
 */
package com.app.jagles.sdk.activity.add;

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

import com.app.jagles.sdk.widget.JARecyclerView;

public class SelectWifiActivity_ViewBinding implements Unbinder {
  private SelectWifiActivity target;

  private View rightFlView;
  private View eyeIvView;

  @UiThread
  public SelectWifiActivity_ViewBinding(SelectWifiActivity target) {
    // With no root given, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectWifiActivity_ViewBinding(final SelectWifiActivity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // findRequiredView throws if the id is absent. The quoted description only feeds that error
    // message.
    View view = Utils.findRequiredView(source, ViewIds.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onNextClicked'");
    target.mCommonTitleRightFl = Utils.castView(view, ViewIds.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    // Kept so unbind can remove the listener later.
    rightFlView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // quick double tap does not call onNextClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, ViewIds.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, ViewIds.ssid_edt, "field 'mSSIDEdt'", EditText.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, ViewIds.password_edt, "field 'mPasswordEdt'", EditText.class);
    View view2 = Utils.findRequiredView(source, ViewIds.eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view2, ViewIds.eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeIvView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEyeClicked();
      }
    });
    target.mWifiListLl = Utils.findRequiredViewAsType(source, ViewIds.wifi_list_ll, "field 'mWifiListLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.wifi_list_rv, "field 'mRecyclerView'", JARecyclerView.class);
    target.mWifiNoticeTv = Utils.findRequiredViewAsType(source, ViewIds.wifi_notice_tv, "field 'mWifiNoticeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWifiActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mTitleTv = null;
    target.mSSIDEdt = null;
    target.mPasswordEdt = null;
    target.mEyeIv = null;
    target.mWifiListLl = null;
    target.mRecyclerView = null;
    target.mWifiNoticeTv = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // reachable.
    rightFlView.setOnClickListener(null);
    rightFlView = null;
    eyeIvView.setOnClickListener(null);
    eyeIvView = null;
  }
}
