/*
 * Allocates frame memory for RGB_565 video: a byte array with two bytes per pixel, wrapped in a
 * ByteBuffer, plus a Bitmap of the same size.
 */
package com.welteren.gcd10000.core.entity;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

public class VideoMemory {
    public ByteBuffer bmp565Buffer = null;
    public Bitmap bmpLast = null;
    public int[]  out_4para = new int[4];
    public int bmpSizeInBytes;
    public int m_width;
    public int m_height;
    public int positionId = 0;
    public boolean bIsFirstFrame = true;
    public  byte[] out_datas;
    public VideoMemory(int width, int height) {
        try {
            m_width = width;
            m_height = height;
            // RGB_565 takes 2 bytes per pixel, so a 640x480 frame needs 614400 bytes.
            bmpSizeInBytes = m_width * m_height * 2;
            out_datas = new byte[bmpSizeInBytes];
            bmp565Buffer = ByteBuffer.wrap(out_datas);
            bmpLast = Bitmap.createBitmap(m_width, m_height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            // A failure is only logged, and any field not yet assigned stays null; if Bitmap
            // creation fails, bmpLast is null while the buffer already exists.
            Log.e("VideoMemory", e.toString(), e);
        }
    }

}
