/*
 * Connects the views of the Wi-Fi info activity to its fields and sends clicks on the title's
 * right frame and on the eye icon to the activity's handlers. The constructor looks up each view
 * by id under a root view, casts it to the field's type and stores it on the target. The two
 * clickable views are also kept here so that unbind can remove their listeners. Build one binding
 * after the content view is set, and call unbind exactly once.
 */
package com.app.jagles.sdk.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class DeviceWifiInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null value is the guard that makes a second unbind call throw.
   */
  private DeviceWifiInfoActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to this view.
   */
  private View titleRightFlView;

  private View eyeIvView;

  @UiThread
  public DeviceWifiInfoActivity_ViewBinding(DeviceWifiInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceWifiInfoActivity_ViewBinding(final DeviceWifiInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is absent or the view has a different type, so
    // layout errors show up when binding rather than later as nulls.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, ViewIds.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, ViewIds.common_title_right_fl, "field 'mTitleRightFl' and method 'onClickNext'");
    target.mTitleRightFl = Utils.castView(view, ViewIds.common_title_right_fl, "field 'mTitleRightFl'", FrameLayout.class);
    titleRightFlView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // one quick double tap calls onClickNext only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext(v);
      }
    });
    target.mTitleRightTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_right_tv, "field 'mTitleRightTv'", TextView.class);
    target.mSSidEdt = Utils.findRequiredViewAsType(source, ViewIds.wifi_info_ssid_edit, "field 'mSSidEdt'", EditText.class);
    target.mWifiPwdEdt = Utils.findRequiredViewAsType(source, ViewIds.wifi_info_password_edt, "field 'mWifiPwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, ViewIds.wifi_info_eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, ViewIds.wifi_info_eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike onClickNext, this handler takes no view argument, so the clicked view is dropped
        // here.
        target.onEyeClicked();
      }
    });
    target.mSSidTipTv = Utils.findRequiredViewAsType(source, ViewIds.wifi_info_ssid_tip_tv, "field 'mSSidTipTv'", TextView.class);
    target.mSSidSelectTipTv = Utils.findRequiredViewAsType(source, ViewIds.wifi_info_ssid_select_tv, "field 'mSSidSelectTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceWifiInfoActivity target = this.target;
    // The target is cleared before the fields are, so a second call stops here instead of running
    // the clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTitleRightFl = null;
    target.mTitleRightTv = null;
    target.mSSidEdt = null;
    target.mWifiPwdEdt = null;
    target.mEyeIv = null;
    target.mSSidTipTv = null;
    target.mSSidSelectTipTv = null;

    // The anonymous listeners hold the target, so they are detached as well as the stored views
    // being cleared.
    titleRightFlView.setOnClickListener(null);
    titleRightFlView = null;
    eyeIvView.setOnClickListener(null);
    eyeIvView = null;
  }
}
