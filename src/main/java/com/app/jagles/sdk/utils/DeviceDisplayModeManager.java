/*
 * Holds a device's display modes as a bit set. Each constant is a distinct power of two, so
 * summing modes combines them, and a mask test checks them.
 */
package com.app.jagles.sdk.utils;

public class DeviceDisplayModeManager {
  /**
   * 设备显示方式对应标记（所选标示相加）
   * 0       不支持设定显示方式
   * 1       半球相机
   * 2       圆柱相机
   */
  public static final int DISPLAY_MODE_DEFAULT = 0;
  public static final int DISPLAY_MODE_HEMISPHERE = 1;
  public static final int DISPLAY_MODE_CYLINDER = 2;
  public static final int DISPLAY_MODE_UPDOWN = 4;
  public static final int DISPLAY_MODE_FOUR = 8;
  public static final int DISPLAY_MODE_SCRN_EXPAND = 16;
  
  private int flag = 0;
  
  public int getFlag() {
    return flag;
  }
  
  public boolean isHasDisplayMode(int mode) {
    // Every bit of mode must be set, so mode 0 is always true. Example: flag 5 contains mode 1 but
    // not mode 2.
    if ((flag & mode) == mode) {
      return true;
    } else {
      return false;
    }
  }
  
  public void setFlag(int flag) {
    this.flag = flag;
  }
  
}
