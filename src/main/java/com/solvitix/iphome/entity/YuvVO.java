/*
 * Serializable frame of raw bytes together with its width and height, all set at construction. The
 * array is stored and returned by reference, so a change made through the caller's array or
 * through getYuvDatas shows in both.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class YuvVO implements Serializable {

    private static final long serialVersionUID = -3861770129834162501L;
    private byte[] yuvDatas;
    private int    width;
    private int    height;

    public YuvVO(final byte[] yuvDatas, final int width, final int height) {
        this.yuvDatas = yuvDatas;
        this.width = width;
        this.height = height;
    }

    public byte[] getYuvDatas() {
        return this.yuvDatas;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
