/*
 * Maps taps on the alarm icon of a DeviceInfoActivity to remote alarm-output commands for that
 * device's DID. A double click sends "on" and a single click sends "off", and each acts only when
 * the icon's selected state shows the opposite state, so the selected flag serves as the local
 * record of the output.
 */
package com.solvitix.iphome.activity;

import android.view.View;

import com.welteren.gcd10000.core.global.DevicesManage;

class AlarmClickListener extends DeviceInfoActivity.DoubleClickListener {
  final DeviceInfoActivity deviceInfoActivity;

  @Override
  public void onDoubleClick(View v) {
    boolean selected = deviceInfoActivity.iv_alarm.isSelected();
    if (selected) {
      return;
    }
    deviceInfoActivity.iv_alarm.setSelected(!selected);
    String param = "PUT /System/1/RemoteAlarmoutControl/" + "on";
    DevicesManage.getInstance().cmd902(deviceInfoActivity.DID, param, "");
  }

  @Override
  public void onSingleClick(View v) {
    boolean selected = deviceInfoActivity.iv_alarm.isSelected();
    if (!selected) {
      return;
    }
    deviceInfoActivity.iv_alarm.setSelected(!selected);
    String param = "PUT /System/1/RemoteAlarmoutControl/" + "off";
    DevicesManage.getInstance().cmd902(deviceInfoActivity.DID, param, "");
  }

  AlarmClickListener(DeviceInfoActivity deviceInfoActivity) {
    // The superclass is an inner class of DeviceInfoActivity, so this qualified super call must
    // supply its enclosing instance.
    deviceInfoActivity.super();
    this.deviceInfoActivity = deviceInfoActivity;
  }
}
