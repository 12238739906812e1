/*
 * Serializable holders for device request parameters and media data. Playback collects
 * record-playback query and control values, Player collects pan-tilt-zoom and stream-quality
 * values, and Record wraps one frame buffer with its size and dimensions. Each setter-style method
 * writes only the fields its operation uses and leaves the others unchanged, so an instance reused
 * across operations keeps values from earlier calls. No method checks or copies its arguments.
 */
package com.welteren.gcd10000.core.device.custom;

import java.io.Serializable;


public class ECEntity implements Serializable {
    /**
     * Java serialization rejects a stream whose class carries a different value, so changing this
     * breaks reading instances written before the change.
     */
    private static final long serialVersionUID = -6186907361631638213L;

    /**
     * Every field starts null, and each grouped setter below fills the subset its request needs.
     */
    public static class Playback implements Serializable {
        private static final long serialVersionUID = -3359337453006379982L;

        private String channel;
        /**
         * Numeric form of the channel: only start and close write it, while setMonth and setDay
         * write only the text channel.
         */
        private Integer ichannel;
        private String recordType;
        private String year;
        private String month;
        private String day;
        private String startTime;
        private String endTime;
        private String time;
        private String speed;
        private Boolean pause;

        public String getChannel() {
            return channel;
        }

        public String getDay() {
            return day;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getIchannel() {
            return ichannel;
        }

        public String getMonth() {
            return month;
        }

        public Boolean getPause() {
            return pause;
        }

        public String getRecordType() {
            return recordType;
        }

        public String getSpeed() {
            return speed;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTime() {
            return time;
        }

        public String getYear() {
            return year;
        }

        /**
         * Leaves day, ichannel and the time fields as they were, so calling setMonth after setDay
         * still leaves the old day in place.
         */
        public void setMonth(String channel, String recordType, String year, String month) {
            this.channel = channel;
            this.recordType = recordType;
            this.year = year;
            this.month = month;
        }

        /**
         * Same as setMonth but also writes day; the start/end times and ichannel keep any earlier
         * values.
         */
        public void setDay(String channel, String recordType, String year, String month, String day) {
            this.channel = channel;
            this.recordType = recordType;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Writes both channel forms and the time range, but leaves year, month and day from any
         * earlier query.
         */
        public void start(String channel, Integer ichannel, String recordType, String startTime, String endTime) {
            this.channel = channel;
            this.ichannel = ichannel;
            this.recordType = recordType;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Only ichannel changes; the channel, record type and times from the preceding start
         * remain readable.
         */
        public void close(Integer ichannel) {
            this.ichannel = ichannel;
        }

        /**
         * pause, seek and speed each overwrite a single field, so a seek after start keeps the
         * channel and time range that start set.
         */
        public void pause(Boolean pause) {
            this.pause = pause;
        }

        public void seek(String time) {
            this.time = time;
        }

        public void speed(String speed) {
            this.speed = speed;
        }

    }


    /**
     * Each ptz method writes channel and its own parameters; fields from a previous call that the
     * current method does not touch are left as they were.
     */
    public static class Player implements Serializable {

        private static final long serialVersionUID = 6209469069571771467L;
        private String id;
        private String cmd;
        private String presetId;
        private String lasttime;
        private String cruiseId;
        private String speed;
        private String channel;
        private String action;
        private String quality;

        public String getAction() {
            return action;
        }

        public String getChannel() {
            return channel;
        }

        public String getCmd() {
            return cmd;
        }

        public String getCruiseId() {
            return cruiseId;
        }

        public String getId() {
            return id;
        }

        public String getLasttime() {
            return lasttime;
        }

        public String getPresetId() {
            return presetId;
        }

        public String getQuality() {
            return quality;
        }

        public String getSpeed() {
            return speed;
        }

        public void ptzCap(String channel) {
            this.channel = channel;
        }

        public void ptzNormal(String channel, String cmd, String speed, String lasttime) {
            this.channel = channel;
            this.cmd = cmd;
            this.speed = speed;
            this.lasttime = lasttime;
        }

        /**
         * Same fields as ptzNormal plus action.
         */
        public void ptzControl(String channel, String cmd, String speed, String lasttime, String action) {
            this.channel = channel;
            this.cmd = cmd;
            this.speed = speed;
            this.lasttime = lasttime;
            this.action = action;
        }

        public void ptzCruise(String channel, String cmd, String cruiseId, String presetId, String speed, String lasttime) {
            this.channel = channel;
            this.cmd = cmd;
            this.cruiseId = cruiseId;
            this.presetId = presetId;
            this.speed = speed;
            this.lasttime = lasttime;
        }

        /**
         * ptzPreset and ptzTrack write the same three fields, so once set, the two cases cannot be
         * distinguished from the object's contents.
         */
        public void ptzPreset(String channel, String cmd, String id) {
            this.channel = channel;
            this.cmd = cmd;
            this.id = id;
        }

        public void ptzTrack(String channel, String cmd, String id) {
            this.channel = channel;
            this.cmd = cmd;
            this.id = id;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * The only method that writes quality; it also replaces channel.
         */
        public void setData(String channel, String quality) {
            this.channel = channel;
            this.quality = quality;
        }
    }


    /**
     * The buffer and its byte count are kept as given; nothing checks that dataSize matches
     * data.length.
     */
    public static class Record implements Serializable {

        private static final long serialVersionUID = 6704417130654984796L;
        private int iAVflag;
        private int width;
        private int height;
        private byte[] data;
        private int dataSize;
        private String path;

        /**
         * Leaves iAVflag, width and height at 0; path is null in both constructors until setPath
         * is called.
         */
        public Record(byte[] data, int dataSize) {
            this.data = data;
            this.dataSize = dataSize;
        }

        public Record(int iAVflag, int width, int height, byte[] data, int dataSize) {
            this.iAVflag = iAVflag;
            this.width = width;
            this.height = height;
            this.data = data;
            this.dataSize = dataSize;
        }

        public byte[] getData() {
            return data;
        }

        public int getDataSize() {
            return dataSize;
        }

        public int getHeight() {
            return height;
        }

        public String getPath() {
            return path;
        }

        public int getWidth() {
            return width;
        }

        public int getiAVflag() {
            return iAVflag;
        }

        public void setPath(String path) {
            this.path = path;
        }

    }
}
