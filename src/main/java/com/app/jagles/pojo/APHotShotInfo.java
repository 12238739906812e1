/*
 * Holds a name, description, count, url and enabled flag in a form Android can pass between
 * components through a Parcel. writeToParcel flattens the five values, and the protected Parcel
 * constructor must read them back in exactly the same order. CREATOR is the static entry point
 * that rebuilds instances from a Parcel.
 */
package com.app.jagles.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class APHotShotInfo implements Parcelable  {

    private String name;
    private String description;
    private int count;
    private String url;
    private boolean enabled;

    public APHotShotInfo() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 means none of the flattened objects holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is a contract with the Parcel constructor: name, description, count, url, enabled.
        // Adding or moving a field here needs the same change there, or every later value is read
        // into the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.count);
        dest.writeString(this.url);
        // The boolean goes as one byte: true is written as 1 and false as 0, and the constructor
        // turns any non-zero byte back into true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    protected APHotShotInfo(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.count = in.readInt();
        this.url = in.readString();
        this.enabled = in.readByte() != 0;
    }

    /**
     * Android's unparcelling looks this static field up by name. createFromParcel hands off to the
     * protected constructor, and newArray returns an array of the asked length filled with nulls.
     */
    public static final Creator<APHotShotInfo> CREATOR = new Creator<APHotShotInfo>() {
        @Override
        public APHotShotInfo createFromParcel(Parcel source) {
            return new APHotShotInfo(source);
        }

        @Override
        public APHotShotInfo[] newArray(int size) {
            return new APHotShotInfo[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
