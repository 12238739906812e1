/*
 * Holds a capture's target file path plus an integer code, type and timestamp.
 */
package com.app.jagles.sdk.helper.display;

public class CaptureRequest
{
    public int code;
    public int type;
    private String absolutePath;
    private long time;

    public CaptureRequest(String absolutePath)
    {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath()
    {
        return absolutePath;
    }

    public long getTime()
    {
        return time;
    }

    public boolean is(int code)
    {
        // A code of 0 never matches, even when 0 is passed in.
        return this.code != 0 && this.code == code;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
