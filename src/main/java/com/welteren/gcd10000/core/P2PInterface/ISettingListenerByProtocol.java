/*
 * Reply callbacks for the protocol layer that deliver results already converted to typed values:
 * int status and result codes, a DeviceInfoVO, lists of RecordListVO, a NetcfcVO and a year
 * number. Stream and audio replies add a channel string next to the device id. The interface does
 * not extend ISettingListener; several method names match it, but the parameter lists differ.
 */
package com.welteren.gcd10000.core.P2PInterface;

import com.welteren.gcd10000.core.DevRetCallback;
import com.welteren.gcd10000.core.entity.DeviceInfoVO;
import com.welteren.gcd10000.core.entity.NetcfcVO;
import com.welteren.gcd10000.core.entity.RecordListVO;

import java.util.ArrayList;

/**
 * 传输协议处理结果返回监听
 */
public interface ISettingListenerByProtocol{

    /**
     * 返回设备推送服务状态,以及设备状态
     */
    void vRetGetDeviceStatus(String vid, int status);

    /**
     * Unlike ISettingListener.retAuth, the result here is an int code with a separate reason
     * string.
     */
    void retAuth(String vid, int result, String reason);

    /**
     * 请求关闭音视频通道返回
     *
     * @param vid     ：设备ID
     * @param result  ：关闭音视频通道会话
     */
    void retCloseStream(String vid, String channel, String result);

    /**
     * 开启视频流的返回
     * {"S_LINKMODE":0," S_THREAD":0," S_ERR":0," S_ERR2":0,"
     * S_SESSION_ID":0}
     *
     * @param vid    ：设备ID
     * @param result ：音视频通道会话
     */
    void retOpenStream(String vid, String channel, String result);

    /**
     * 开启音频返回
     *
     * @param vid     ：设备ID
     * @param result  ：音视频通道会话
     */
    void retAudioStart(String vid, String channel, String result);

    /**
     * 关闭音频返回
     *
     * @param vid     ：设备ID
     * @param result  ：音视频通道会话
     */
    void retAudioStop(String vid, String channel, String result);

    /**
     * 返回设备视频质量
     */
    void retGetDeviceQuality(String vid, String result, int quality);

    /**
     * 设置设备视频质量的返回
     */
    void retSetDeviceQuality(String vid, String result, String sResult);

    /**
     * 返回设备基本信息
     */
    void retDeviceInfo(String vid, DeviceInfoVO deviceInfoData);

    /**
     * 返回设备支持的功能列表
     */
    void retDeviceCap(String vid, String result);

    /**
     * 回放开始-文件回放&区间回放
     */
    void retPlaybackStart(String vid, String result);

    /**
     * 回放结束-文件回放&区间回放
     */
    void retPlaybackClose(String vid, String result);

    /**
     * 回放定位-文件回放&区间回放
     */
    void retPlaybackSeek(String vid, String result);

    /**
     * 区间回放-查询录制列表
     */
    void retGetRecordinfoByDay(String sessionId, ArrayList<RecordListVO> arr, String responseType);

    /**
     * Overload that also carries a DevRetCallback.GetRecordInfoByDayListener alongside the parsed
     * record list and the response type.
     */
    void retGetRecordinfoByDay(String sessionId, ArrayList<RecordListVO> arr, String responseType, DevRetCallback.GetRecordInfoByDayListener listener);

    /**
     * 区间回放-获得录制日期
     */
    void retGetRecordInfoByMonth(String sessionId,int year, String arr);

    /**
     * Network configuration arrives as a NetcfcVO plus the response type string.
     */
    void getNetcfg(String vid, NetcfcVO vo, String rspType);

    /**
     * Network card information arrives as an int status plus the response type string.
     */
    void getNetcardInfo(String vid, int status, String rspType);
}
