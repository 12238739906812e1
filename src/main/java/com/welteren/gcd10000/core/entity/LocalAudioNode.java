/*
 * Holds one audio buffer together with its length and codec id, and copies the data when it is
 * built.
 */
package com.welteren.gcd10000.core.entity;

/**
 * @ClassName: LocalAudioNode
 * @Description: 本地音频节点
 */
public class LocalAudioNode {
    public int codeId;
    public byte[] audioData;
    public int nAudioDataSize;

    /**
     * 构造方法
     */
    public LocalAudioNode(byte[] audioData, int nAudioDataSize, int nCodeId) {
        this.codeId = nCodeId;
        this.nAudioDataSize = nAudioDataSize;
        // Copies exactly nAudioDataSize bytes into a new array, so later reuse of the caller's
        // buffer cannot change this node; the size must not exceed audioData.length.
        this.audioData = new byte[nAudioDataSize];
        System.arraycopy(audioData, 0, this.audioData, 0, nAudioDataSize);
    }
}
