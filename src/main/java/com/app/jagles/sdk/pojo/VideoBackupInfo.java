/*
 * Holds one entry of a video backup list. Each entry is a recorded span with raw and
 * time-zone-adjusted start and end times, a title, an entry kind and a download state, plus a
 * selection flag and a local file path. It is Serializable so it can be passed whole. Setters only
 * store values, so nothing checks the state and type constants against what is set.
 */
package com.app.jagles.sdk.pojo;

import java.io.Serializable;

public class VideoBackupInfo implements Serializable {
    /**
     * Download states for state. A new entry starts at STATE_UNLOAD, and setState accepts any int,
     * so callers must keep to these three values.
     */
    public static final int STATE_UNLOAD = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_LOADED = 2;

    /**
     * Values for type, either a content entry or a tip entry. They do not overlap the state values
     * 0 to 2.
     */
    public static final int TYPE_CONTENT = 10;
    public static final int TYPE_TIP = 11;

    private long startTime ;
    private long endTime;
    /**
     * Time-zone-adjusted copies of startTime and endTime. Nothing here derives them from the raw
     * pair, so each one must be set on its own.
     */
    private long timezoneStartTime;
    private long timezoneEndTime;
    private String title;
    private int type;
    private int layoutType;
    private int state = STATE_UNLOAD;
    private boolean isSelected;

    /**
     * Path of the file on the device. It stays null until setLocalPath is called.
     */
    private String localPath;

    public long getEndTime() {
        return endTime;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public long getTimezoneEndTime() {
        return timezoneEndTime;
    }

    public long getTimezoneStartTime() {
        return timezoneStartTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimezoneEndTime(long timezoneEndTime) {
        this.timezoneEndTime = timezoneEndTime;
    }

    public void setTimezoneStartTime(long timezoneStartTime) {
        this.timezoneStartTime = timezoneStartTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
