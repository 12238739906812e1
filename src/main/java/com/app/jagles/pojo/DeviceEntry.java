package com.app.jagles.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A request or answer of the device protocol about one camera setting (the IR cut filter mode of
 * a channel), written and read with Gson under the protocol's keys: Method, Version, IPCam and
 * Authorization.
 */
public class DeviceEntry {

    @SerializedName("Method")
    private String note;
    @SerializedName("Version")
    private String tag;
    @SerializedName("IPCam")
    private EntryCamera camera;
    @SerializedName("Authorization")
    private EntryText detail;

    public void setCamera(EntryCamera camera) {
        this.camera = camera;
    }

    public EntryCamera getCamera() {
        return camera;
    }

    public EntryText getDetail() {
        return detail;
    }

    /** The protocol version, e.g. "1.0.0". */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /** The method, "get" or "set". */
    public void setNote(String note) {
        this.note = note;
    }

    public void setDetail(EntryText detail) {
        this.detail = detail;
    }

    public static class EntryCamera {

        private EntryLabel labelInfo;
        @SerializedName("IrCutFilter")
        private ItemEntry item;
        @SerializedName("ChannelManager")
        private ChannelEntry channel;
        private EntryExtra response;

        public EntryLabel getLabelInfo() {
            return labelInfo;
        }

        public void setLabelInfo(EntryLabel labelInfo) {
            this.labelInfo = labelInfo;
        }

        public void setResponse(EntryExtra response) {
            this.response = response;
        }

        public ItemEntry getItem() {
            return item;
        }

        public void setItem(ItemEntry item) {
            this.item = item;
        }

        /** The same IR cut filter setting as getItem. */
        public ItemEntry getIrCutFilter() {
            return item;
        }

        public void setChannel(ChannelEntry channel) {
            this.channel = channel;
        }
    }

    /** The IR cut filter mode (day, night, auto...). */
    public static class ItemEntry {
        @SerializedName("Mode")
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getMode() {
            return value;
        }

        public void setMode(String mode) {
            this.value = mode;
        }
    }

    /** Which channel a request is for, and the operation ("GetChannel", "SetChannel"). */
    public static class ChannelEntry {
        @SerializedName("ChannelList")
        private String channel;
        @SerializedName("Operation")
        private String command;

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCommand(String command) {
            this.command = command;
        }
    }

    public static class EntryLabel {

        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /** The Authorization block: verify string, user name and password. */
    public static class EntryText {

        @SerializedName("Verify")
        private String text;
        @SerializedName("username")
        private String user;
        @SerializedName("password")
        private String password;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setVerify(String verify) {
            this.text = verify;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /** The password, under the name the group screen uses. */
        public void setNote(String note) {
            this.password = note;
        }

        /** The user name, under the name the group screen uses. */
        public void setTag(String tag) {
            this.user = tag;
        }
    }

    public static class EntryExtra implements Serializable {
        private String tag;
        private String comment;

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
