/*
 * Holds a device's image quality settings: a video part (quality and codec), an audio part
 * (frequency, channel, sample, codec) and the call's result text. Both parts are non-static inner
 * classes, so each instance is tied to an enclosing ImageQualityVO.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

/**
 * 图像质量实体
 */
public class ImageQualityVO implements Serializable {

    private static final long serialVersionUID = 3636183615942705103L;

    /**
     * video starts as an empty VideoVO, so getVideo() returns non-null until setVideo(null) is
     * called; audio has no default and stays null until setAudio runs.
     */
    private VideoVO           video            = new VideoVO();
    private AudioVO           audio;
    /**
     * The result text is stored as given, and no success value is checked here.
     */
    private String            result;

    public ImageQualityVO() {
    }

    /**
     * 获取音频信息
     * 
     * @return audio 音频信息
     */
    public AudioVO getAudio() {
        // Can return null, because this class never creates an AudioVO itself.
        return audio;
    }

    /**
     * 获取图像质量API调用结果
     * 
     * @return result API调用结果
     */
    public String getResult() {
        return result;
    }

    /**
     * 获取视频信息
     * 
     * @return video 视频信息
     */
    public VideoVO getVideo() {
        // Returns the live object, so setting quality or codec on it changes this instance
        // directly.
        return video;
    }

    /**
     * 设置音频信息
     * 
     * @param audio 音频信息
     */
    public void setAudio(AudioVO audio) {
        this.audio = audio;
    }

    /**
     * 设置API调用结果
     * 
     * @param result API调用结果
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 设置视频信息
     * 
     * @param video 视频信息
     */
    public void setVideo(VideoVO video) {
        this.video = video;
    }

    /**
     * 音频
     */
    public class AudioVO implements Serializable {
        /**
         * As a non-static inner class, AudioVO can only be created through an enclosing instance
         * (outer.new AudioVO()), and serializing it also writes that enclosing ImageQualityVO.
         */
        private static final long serialVersionUID = -3394170496240458100L;
        /**
         * These fields are package-private, so code in this package can assign them directly
         * without going through the setters.
         */
        String                    freq;
        String                    channel;
        String                    sample;
        String                    codec;

        /**
         * 获取音频通道
         * 
         * @return channel 音频通道
         */
        public String getChannel() {
            return channel;
        }

        /**
         * 获取音频解析模式
         * 
         * @return codec 音频解析模式
         */
        public String getCodec() {
            return codec;
        }

        /**
         * 获取音频频率
         * 
         * @return freq 音频频率
         */
        public String getFreq() {
            return freq;
        }

        /**
         * 获取音频采样
         * 
         * @return sample 音频采样
         */
        public String getSample() {
            return sample;
        }

        /**
         * 设置音频通道
         * 
         * @param channel 音频通道
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * 设置音频解析模式
         * 
         * @param codec 音频解析模式
         */
        public void setCodec(String codec) {
            this.codec = codec;
        }

        /**
         * 设置音频频率
         * 
         * @param freq 音频频率
         */
        public void setFreq(String freq) {
            this.freq = freq;
        }

        /**
         * 设置音频采样
         * 
         * @param sample 音频采样
         */
        public void setSample(String sample) {
            this.sample = sample;
        }

    }

    /**
     * 视频
     */
    public class VideoVO implements Serializable {

        /**
         * Follows the same inner-class rules as AudioVO; the video field initialiser supplies the
         * enclosing instance implicitly.
         */
        private static final long serialVersionUID = 7797278708301758304L;
        /**
         * quality and codec are free text, and nothing here limits their values.
         */
        String                    quality;
        String                    codec;

        /**
         * 获取视频解析模式
         * 
         * @return codec 视频解析模式
         */
        public String getCodec() {
            return codec;
        }

        /**
         * 获取视频质量
         * 
         * @return quality 视频质量
         */
        public String getQuality() {
            return quality;
        }

        /**
         * 设置视频解析模式
         * 
         * @param codec 视频解析模式
         */
        public void setCodec(String codec) {
            this.codec = codec;
        }

        /**
         * 设置视频质量
         * 
         * @param quality 视频质量
         */
        public void setQuality(String quality) {
            this.quality = quality;
        }

    }

}
