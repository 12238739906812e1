/*
 * Describes one stored file through its timing, size, URL and position fields; numbers default to
 * 0, strings to empty and type to 1.
 */
package com.welteren.gcd10000.core.entity;

public class OBS_FILE {
    public int duration = 0;
    public long size = 0;
    public String indexes = "";
    public long endtime = 0;
    public String fileUrl = "";
    public long beginTime = 0;
    public String dueTime = "";
    public int type = 1;//1是云视频 2是报警图片
    public long pos = 0;
    public long i = 0;
    public long time = 0;
}
