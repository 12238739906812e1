/*
 * Receives per-channel audio and video; each stream has an init method with its parameters and a
 * frame callback with bytes, length, timestamp and format.
 */
package com.welteren.gcd10000.core.P2PInterface;

public interface OnRecordingListener {
    void onAudioInit(int channel, int samplesPerSecond, int bitPerSample, int channels);

    void onAudioCallback(int channel, int samplesPerSecond, int bitPerSample, int channels, String format, byte[] bytes, int length, long timeStamp);

    void onVideoInit(int channel, int width, int height);

    void onVideoCallback(int channel, int flag, long timeStamp, int width, int height, byte[] bytes, int length, int frmNum, String format);
}
