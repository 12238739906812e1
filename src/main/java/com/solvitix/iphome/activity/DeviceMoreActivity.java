/*
 * Adds two helpers on top of the inherited live view: one turns 0 or 1 into the page or playback
 * operation, the other shows the quality of the channel held in channelCurSelected.
 */
package com.solvitix.iphome.activity;

/**
 * 多通道设备的直播(旧版功能区 DeviceOperateMoreFragment 的宿主): 画面与操作沿用 LiveViewMoreActivity,
 * channelCurSelected 为功能区选中的通道
 */
public class DeviceMoreActivity extends LiveViewMoreActivity {

    public int channelCurSelected = 0;

    /** 0 直播, 1 回放 */
    public void operateLivePlayback(int type) {
        operateItem(type == 1 ? OPERATE_ITEM_PLAYBACK : OPERATE_ITEM_PAGE);
    }

    /** 选中通道的清晰度显示 */
    public void updateVideoModeText() {
        currentDeviceIndex = channelCurSelected;
        // Quality 6 maps to cutQuality 2, quality 1 to 1, and any other value to 0; for example, a
        // selected channel with quality 6 shows cutQuality 2.
        cutQuality = quality[channelCurSelected] == 6 ? 2 : quality[channelCurSelected] == 1 ? 1 : 0;
        updateCutQuality();
    }
}
