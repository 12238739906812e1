/*
 * One record search result: channel, type, start time and end time as strings, plus an optional
 * file URL.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

// 新版文件搜索界面-返回实体
public class RecordListVO implements Serializable {

    private static final long serialVersionUID = 1225266182953880803L;

    private String channel;
    private String type;
    private String start_time;
    private String end_time;
    /**
     * Unlike the other fields, fileUrl is public and has no accessor; it is set only by the
     * five-argument constructor or by direct assignment.
     */
    public String fileUrl;

    /**
     * Leaves all fields null until they are set.
     */
    public RecordListVO() {
    }

    /**
     * fileUrl stays null with this form.
     */
    public RecordListVO(String channel, String type, String start_time,  String end_time) {
        this.channel = channel;
        this.type = type;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public RecordListVO(String channel, String type, String start_time, String end_time, String fileUrl) {
        this.channel = channel;
        this.type = type;
        this.start_time = start_time;
        this.end_time = end_time;
        this.fileUrl = fileUrl;
    }

    /**
     * In the numeric form channel and events become their decimal text, so channel 1 with events 2
     * gives "1" and "2"; fileUrl stays null.
     */
    public RecordListVO(int channel, int events, String startTime, String endTime) {
        this.channel = String.valueOf(channel);
        this.type = String.valueOf(events);
        this.start_time = startTime;
        this.end_time = endTime;

    }

    public String getChannel() {
        return channel;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getType() {
        return type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setType(String type) {
        this.type = type;
    }

}
