package com.brivavio.jni;

import android.util.Log;

public class AppCameraShooting {

    static {
        Log.i("NativeClass", "before load library");
        System.loadLibrary(
              "CameraShooting");
        Log.i("NativeClass", "after load library");
    }


    /**
     * 初始化MP4录制
     * @param filename ：输入输出路径
     * @param V_code_id：视频编码
     * @param V_fps:视频帧率
     * @param V_width:视频宽度
     * @param V_height：视频高度
     * @param V_bit_rate：比特率
     */
    public static native boolean mp4init(String filename, int V_code_id, int V_fps, int V_width, int V_height, int V_bit_rate);
    /**
     * 添加视频帧
     * @param data：视频数据
     * @param size：数据长度
     * @param timestamp：视频时间戳
     */
    public static native void mp4packVideo(byte[] data, int size, int timestamp);

    /**
     * 添加音频帧
     * @param data：音频数据
     * @param size：数据长度
     */
    public static native void mp4packAudio(byte[] data, int size);

    /**
     * 合成MP4
     */
    public static native void mp4close();

}
