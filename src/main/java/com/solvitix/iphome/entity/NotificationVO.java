/*
 * Notification data, an int id plus eight strings, filled through setters and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the fields
 * in one fixed order, and CREATOR is the hook Android uses to rebuild instances from a Parcel.
 * name is written and restored with the other fields but has no getter.
 */
package com.solvitix.iphome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationVO implements Parcelable {

    private int    notifyId;
    private String did;
    private String name;
    private String title;
    private String content;
    private String date;
    private String type;
    private String pushType;
    private String url;

    public NotificationVO() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: the int first, then did, name, title,
     * content, date, type, pushType and url. Adding, removing or reordering a field in one method
     * but not the other shifts every later value into the wrong field.
     */
    protected NotificationVO(Parcel in) {
        notifyId = in.readInt();
        did = in.readString();
        name = in.readString();
        title = in.readString();
        content = in.readString();
        date = in.readString();
        type = in.readString();
        pushType = in.readString();
        url = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it has to stay public, static and
     * named CREATOR.
     */
    public static final Creator<NotificationVO> CREATOR = new Creator<NotificationVO>() {
        @Override
        public NotificationVO createFromParcel(Parcel in) {
            return new NotificationVO(in);
        }

        @Override
        public NotificationVO[] newArray(int size) {
            return new NotificationVO[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notifyId);
        dest.writeString(did);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeString(pushType);
        dest.writeString(url);
    }

    public int getNotifyId() {
        return this.notifyId;
    }

    public String getDid() {
        return this.did;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public String getDate() {
        return this.date;
    }

    public String getType() {
        return this.type;
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setNotifyId(final int notifyId) {
        this.notifyId = notifyId;
    }

    public void setDid(final String did) {
        this.did = did;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setPushType(final String pushType) {
        this.pushType = pushType;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
