/*
 * Callback interface through which device replies are delivered. Most methods take the device id
 * (named vid, uuid or uid) and the reply as a string, and getters and setters usually come in
 * pairs. Stream, audio and talk replies pass a session id string instead of a payload. A few
 * methods carry binary data: retSnapshot passes a JPEG buffer, and getScreenShotByHttp passes JPEG
 * bytes with a length and an error count. IReceiveSettingListener extends this interface with a
 * raw byte result, and ISettingListenerByProtocol is a separate interface that delivers the same
 * kinds of replies as typed values.
 */
package com.welteren.gcd10000.core.P2PInterface;

import com.welteren.gcd10000.core.DevRetCallback;

/**
 * 设备设置监听返回监听器
 */

public interface ISettingListener {

    /**
     * 返回设备推送服务类型
     *
     * @param vid       ：设备 ID
     */
    void retMsgNotify(String vid, String json);

    /**
     * 返回设备推送服务状态,以及设备状态
     *
     * @param vid       ：设备ID
     * @param status    ：推送状态
     */
    void vRetGetDeviceStatus(String vid, int status);

    /**
     * String form of the authentication reply; retAuthV2 below takes a JSON string for the
     * upgraded scheme instead.
     */
    void retAuth(String vid, String result);

    /**
     * 设备认证返回（升级方式）
     */
    void retAuthV2(String vid, String json);

    /**
     * 请求关闭音视频通道返回
     *
     * @param vid       ：设备ID
     * @param sessionId ：关闭音视频通道会话
     */
    void retCloseStream(String vid, String sessionId);

    /**
     * 开启视频流的返回
     * {"S_LINKMODE":0," S_THREAD":0," S_ERR":0," S_ERR2":0,"
     * S_SESSION_ID":0}
     *
     * @param vid       ：设备ID
     * @param sessionId ：音视频通道会话
     */
    void retOpenStream(String vid, String sessionId);

    /**
     * 开启音频返回
     *
     * @param vid       ：设备ID
     * @param sessionId ：音视频通道会话
     */
    @SuppressWarnings("unused")
    void retAudioStart(String vid, String sessionId);

    /**
     * 关闭音频返回
     *
     * @param vid       ：设备ID
     * @param sessionId ：音视频通道会话
     */
    @SuppressWarnings("unused")
    void retAudioStop(String vid, String sessionId);

    /**
     * 抓拍
     *
     * @param vid        ：设备ID
     * @param jpegBuffer ：jpg格式
     */
    void retSnapshot(String vid, byte[] jpegBuffer);

    /**
     * 开启对讲通道
     *
     * @param vid       ：设备ID
     * @param sessionId ；交互
     */
    void startTalk(String vid, String sessionId);

    /**
     * Counterpart of startTalk and takes the same device id and session id pair.
     */
    void stopTalk(String vid, String sessionId);


    /**
     * 返回OSD参照设置信息
     */
    void getOSD(String vid, String type);

    /**
     * 返回OSD参照设置结果
     */
    void setOSD(String vid, String type);

    /**
     * The network configuration get/set pair follows the OSD pair's shape: the device id plus the
     * reply payload in a string parameter named type.
     */
    void getNetcfg(String vid, String type);

    void setNetcfg(String vid, String type);

    void getDST(String vid, String type);

    void setDST(String vid, String type);

    /**
     * The Wi-Fi pair and the AP list query below use the same (vid, type) shape, and the reply
     * text is passed through unparsed.
     */
    void getWifiInfo(String vid, String type);

    void setWifiInfo(String vid, String type);

    void getAPList(String vid, String type);

    /**
     * enterAPMode reports the result of switching the device into AP mode, also as a raw string.
     */
    void enterAPMode(String vid, String type);

    /**
     * getUpgradeStatus, startUpgrade and stopUpgrade form the firmware upgrade group, and each one
     * delivers its own reply string.
     */
    void getUpgradeStatus(String vid, String type);

    void startUpgrade(String vid, String type);

    void stopUpgrade(String vid, String type);

    void getLight(String vid, String type);

    void setLight(String vid, String type);

    /**
     * The factory reset and remote reboot replies carry no session id, only the device id and the
     * result text.
     */
    void resumeFactory(String vid, String type);

    void remoteReboot(String vid, String type);

    void setDeviceUpdate(String vid, String type);

    void speak(String vid, String type);

    /**
     * Generic message reply whose payload parameter is named msg rather than type.
     */
    void message(String vid, String msg);

    /**
     * Keyed by uuid, this carries JPEG bytes plus a separate length and an error count, unlike
     * retSnapshot, which passes only the buffer.
     */
    void getScreenShotByHttp(String uuid, byte[] jpegBuffer, int jpegLen, int errorCount);

    /**
     * The channel list get/set pair and the channel status query use the (vid, type) shape.
     */
    void getChannelList(String vid, String type);

    void setChannelList(String vid, String type);

    void getChanelStatusList(String vid, String type);

    void getMotion(String vid, String type);

    void setMotion(String vid, String type);

    void getNetcardInfo(String vid, String type);

    /**
     * Delivers the HTTP config reply as a key/value pair rather than as a single payload string.
     */
    void getSetConfigByHttp(String vid, String key, String value);

    void getDeviceVersion(String vid, String type);

    void getCodecCfg(String vid, String type);

    /**
     * The codec setter names its payload cfgBuf, but it is still a String rather than a byte
     * array.
     */
    void setCodecCfg(String vid, String cfgBuf);

    /**
     * The mirror mode and video prompt pairs are keyed by a parameter named uuid, and the
     * detection and email methods below by uid.
     */
    void getMirrorMode(String uuid, String type);

    void setMirrorMode(String uuid, String type);

    void getVencPrompt(String uuid, String type);

    void setVencPrompt(String uuid, String type);

    void getDetectedDeviceList(String uid, String type);

    void setEmailSetting(String uid, String type);

    void getEmailSetting(String uid, String type);

    /**
     * 读取设备支持的功能列表
     */
    void retDeviceCap(String vid, String result);

    /**
     * 读取摄像机当前视频质量
     */
    void retGetDeviceQuality(String vid, String result);

    /**
     * 设置摄像机视频质量
     */
    void retSetDeviceQuality(String vid, String result);

    /**
     * 读取摄像机当前日期和时间
     */
    void retGetDeviceTime(String vid, String result);

    /**
     * 设置摄像机当前日期时间
     */
    void retSetDeviceTime(String vid, String result);

    /**
     * 读取设备基本信息
     */
    void retDeviceInfo(String vid, String result);


    /**
     * 回放开始-文件回放&区间回放
     */
    void retPlaybackStart(String vid, String result);

    /**
     * 回放暂停-文件回放&区间回放
     */
    void retPlaybackPause(String vid, String result);

    /**
     * 回放定位-文件回放&区间回放
     */
    void retPlaybackSeek(String vid, String result);

    /**
     * 回放结束-文件回放&区间回放
     */
    void retPlaybackClose(String vid, String result);

    /**
     * 回放速度调整(文件&区间回放均可用)
     */
    void retPlaybackSpeed(String vid, String result);

    /**
     * Channel management reply for playback, in the same (vid, result) shape as the other playback
     * methods.
     */
    void retPlaybackManageChannel(String vid, String result);

    /**
     * 区间回放-查询录制列表
     */
    void retGetRecordinfoByDay(String sessionId, String arr);

    /**
     * Overload that also receives a DevRetCallback.GetRecordInfoByDayListener together with the
     * session id and the record list string.
     */
    void retGetRecordinfoByDay(String sessionId, String arr, DevRetCallback.GetRecordInfoByDayListener listener);

    /**
     * APP本地回放下载，延时上传调用返回
     */
    void retLocalPlaybackFinish();

    /**
     * 区间回放-获得录制日期
     */
    void retGetRecordInfoByMonth(String sessionId, String arr);

    /**
     * 远程图片下载下载，延时上传调用返回
     */
    void retRemoteImageDownloadFinish();

    /**
     * 修改密码的返回
     */
    void retModifyPwd(String vid, String ds);

    /**
     * 设置夜视模式的返回
     */
    void retSetIRcutSetting(String vid, String ds);

    /**
     * 获取夜视模式的返回
     */
    void retGetIRcutSetting(String vid, String ds);

    /**
     * 查询SD卡状态的返回
     */
    void retGetSDcardInfo(String vid, String ds);


    /**
     * 格式化SD卡的返回
     */
    void retFormatSDcard(String vid, String ds);

    /**
     * 停止下载SD卡录像文件的返回
     */
    @SuppressWarnings("unused")
    void retStopDownload(String vid, String ds);

    /**
     * 下载SD卡录像文件的返回
     */
    void retStartDownload(String vid, String ds);

    /**
     * General download reply, separate from retStartDownload and retStopDownload.
     */
    void retDownload(String vid, String ds);

    /**
     * SD卡格式化进度的返回
     */
    void retGetSDcardFormattingProcess(String vid, String ds);

    /**
     * 获取摄像机固件描述列表
     */
    void retGetFirewareDescList(String vid, String ds);

    /**
     * 强制关闭底层连接
     */
    void retTooManyClient(String vid, String ds);

    /**
     * Pan/tilt/zoom replies: retPTZCap, then the normal, preset, cruise and track commands, each
     * delivered as a raw string.
     */
    void retPTZCap(String vid, String ds);

    void retPTZNormal(String vid, String ds);

    void retPTZPreset(String vid, String ds);

    void retPTZCruise(String vid, String ds);

    void retPTZTrack(String vid, String ds);

    /**
     * 设置报警时间
     */
    void retSetRecordSchedule(String vid, String arlmSchedule);

    /**
     * Getter partner of retSetRecordSchedule, with the schedule passed as a string.
     */
    void retGetRecordSchedule(String vid, String arlmSchedule);

}
