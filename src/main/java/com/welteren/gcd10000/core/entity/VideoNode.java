/*
 * Holds a header reference and its own copy of size payload bytes taken from pData at offset 32,
 * so pData needs at least 32 + size bytes or the copy throws.
 */
package com.welteren.gcd10000.core.entity;

public class VideoNode {
    public RealMediaHeader m_header;
    public byte[] pAVData;
    public int nAVDataSize;

    public VideoNode(RealMediaHeader header, byte[] pData, int size) {
        m_header = header;
        pAVData = new byte[size];
        System.arraycopy(pData, 32, pAVData, 0, size);
        nAVDataSize = size;
    }

    @Override
    public String toString() {
        return "VideoNode [, frametype=" + m_header.frametype + ", tv_sec=" + m_header.getTv_sec() + ", tv_msec=" + m_header.getTv_msec() + ", nAVDataSize=" + nAVDataSize + "]";
    }
}
