package com.welteren.gcd10000.core.P2PInterface;

import android.graphics.Bitmap;

/**
 * Device AV监听器：视频音频，控制等
 */

@SuppressWarnings("UnusedReturnValue")
public interface IAVListener {

    String DEFAULT_CHANNEL_LINK = "_";

    int DEFAULT_CHANNEL_ONE = 10000;

    /**
     * 获取音视频数据
     *
     * @param vid         :设备唯一Id
     * @param pcmFrame    ：音频帧
     * @param audioBytes  ：音频长度
     * @param videoFrame  ：视频帧
     * @param videoBytes  ：视频长度
     */
    void updateMoreDataAVInfo(String vid, int channels, byte[] pcmFrame, int audioBytes, int videoFrame, int videoBytes, int bits, int samples, int format);

    void updateAVInfo(String vid, int audioFrames, int videoFrames, int videoBitrate, String rtpInfo);

    void updateMoreDataAVInfoDate(String vid, int channel, int timestamp, byte date);

    void updateMoreVFrame(String vid, int channel, Bitmap bm);

    /**
     * 获取一帧YUV视频数据释放到could上
     *
     * @param vid          设备唯一标识
     * @param yuv          视频数据
     * @param length       视频长度
     * @param videoWidth   宽度
     * @param videoHeight  高度
     * @param why_sequence 时间戳
     */
    void updateMoreYUVFrame(String vid, int channel, byte[] yuv, int length, int videoWidth, int videoHeight, String why_sequence);


}
