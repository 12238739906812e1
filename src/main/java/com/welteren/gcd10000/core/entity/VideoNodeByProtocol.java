/*
 * Copies size bytes from pData at offset 28 into a new pAVData, while allData keeps the caller's
 * array itself, so later writes to that array show through allData but not through pAVData.
 */
package com.welteren.gcd10000.core.entity;

public class VideoNodeByProtocol {
    public RealMediaHeader m_header;
    public byte[] pAVData;
    public byte[] allData;
    public int nAVDataSize;

    public VideoNodeByProtocol(RealMediaHeader header, byte[] pData, int size) {
        m_header = header;
        allData = pData;
        pAVData = new byte[size];
        System.arraycopy(pData, 28, pAVData, 0, size);
        nAVDataSize = size;
    }

    @Override
    public String toString() {
        return "VideoNodeByProtocol [, frametype=" + m_header.frametype + ", tv_sec=" + m_header.getTv_sec() + ", tv_msec=" + m_header.getTv_msec() + ", nAVDataSize=" + nAVDataSize + "]";
    }
}
