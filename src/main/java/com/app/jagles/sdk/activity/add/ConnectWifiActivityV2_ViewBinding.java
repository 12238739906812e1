/*
 * Binds the views of a Wi-Fi connect screen to fields of a ConnectWifiActivityV2 and wires three
 * of them to click handlers, then undoes all of it in unbind. The constructor looks up each
 * required view by id under the source view, casts it to the field's type and stores it on the
 * target. The expand arrow, the eye icon and the connect button also get debounced click listeners
 * that call the target's matching methods. The binding keeps those three views so unbind can
 * detach their listeners, and unbind works only once because it clears the target reference.
 */
package com.app.jagles.sdk.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class ConnectWifiActivityV2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private ConnectWifiActivityV2 target;

  /**
   * Held only so unbind can remove the click listener that the constructor attached.
   */
  private View wifiScanExpandIvView;
  private View eyeIvView;
  private View connectDeviceBtnView;

  @UiThread
  public ConnectWifiActivityV2_ViewBinding(ConnectWifiActivityV2 target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectWifiActivityV2_ViewBinding(final ConnectWifiActivityV2 target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mTipsTv1 = Utils.findRequiredViewAsType(source, ViewIds.tips_tv1, "field 'mTipsTv1'", TextView.class);
    target.mTipsTv2 = Utils.findRequiredViewAsType(source, ViewIds.tips_tv2, "field 'mTipsTv2'", TextView.class);
    target.mTipsTv3 = Utils.findRequiredViewAsType(source, ViewIds.tips_tv3, "field 'mTipsTv3'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, ViewIds.ssid_edt, "field 'mSSIDEdt'", EditText.class);
    View view;
    // The description names both the field and the method, so a missing view produces an error
    // message naming both.
    view = Utils.findRequiredView(source, ViewIds.wifi_scan_expand_iv, "field 'mWifiScanExpandIv' and method 'onClickExpand'");
    target.mWifiScanExpandIv = Utils.castView(view, ViewIds.wifi_scan_expand_iv, "field 'mWifiScanExpandIv'", ImageView.class);
    wifiScanExpandIvView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap calls
    // onClickExpand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExpand();
      }
    });
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, ViewIds.password_edt, "field 'mPasswordEdt'", EditText.class);
    view = Utils.findRequiredView(source, ViewIds.eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, ViewIds.eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEyeClicked();
      }
    });
    target.mTipsIv = Utils.findRequiredViewAsType(source, ViewIds.tips_iv, "field 'mTipsIv'", ImageView.class);
    target.mTipsTv4 = Utils.findRequiredViewAsType(source, ViewIds.tips_tv4, "field 'mTipsTv4'", TextView.class);
    view = Utils.findRequiredView(source, ViewIds.connect_device_btn, "field 'mConnectDeviceBtn' and method 'onClickConnectDevice'");
    target.mConnectDeviceBtn = Utils.castView(view, ViewIds.connect_device_btn, "field 'mConnectDeviceBtn'", Button.class);
    connectDeviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConnectDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectWifiActivityV2 target = this.target;
    // A second unbind fails fast here instead of nulling fields on an activity that may already be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mTipsTv1 = null;
    target.mTipsTv2 = null;
    target.mTipsTv3 = null;
    target.mSSIDEdt = null;
    target.mWifiScanExpandIv = null;
    target.mPasswordEdt = null;
    target.mEyeIv = null;
    target.mTipsIv = null;
    target.mTipsTv4 = null;
    target.mConnectDeviceBtn = null;

    // Removing the listeners stops the views from keeping the target alive through the anonymous
    // listener classes.
    wifiScanExpandIvView.setOnClickListener(null);
    wifiScanExpandIvView = null;
    eyeIvView.setOnClickListener(null);
    eyeIvView = null;
    connectDeviceBtnView.setOnClickListener(null);
    connectDeviceBtnView = null;
  }
}
