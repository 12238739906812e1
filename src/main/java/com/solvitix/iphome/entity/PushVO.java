/*
 * Carries one push entry for a device channel: type, time, code, count and name, plus a device
 * name, a remark and two Boolean flags. Equality and hashing use only the device id. A hash set of
 * these therefore keeps at most one entry per device, and List.contains finds any entry with the
 * same id, whatever its type, time or channel.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class PushVO implements Serializable {

    private static final long serialVersionUID = -456643849874945987L;
    private String            type;
    private String            did;
    private String            channel;
    private String            devName;
    private String            name;
    private String            time;
    private String            code;
    private String            count;
    private String            remark;
    /**
     * Neither selected nor lookup is set by any constructor, so both read null until their setters
     * run.
     */
    private Boolean selected;
    private Boolean           lookup;

    public PushVO() {
    }

    /**
     * Short form sets type, device id, channel and time; name, code and count stay null.
     */
    public PushVO(final String type, final String did, final String channel,
            final String time) {
        this.type = type;
        this.did = did;
        this.channel = channel;
        this.time = time;
    }

    /**
     * Long form adds name, code and count, but devName and remark still need their setters.
     */
    public PushVO(final String type, final String did, final String channel,
            final String name, final String time, final String code, final String count) {
        this.type = type;
        this.did = did;
        this.channel = channel;
        this.name = name;
        this.time = time;
        this.code = code;
        this.count = count;
    }

    /**
     * Two push records are equal when they share the same device id.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        // Casts o to PushVO and compares the two device ids with String.equals, ignoring every
        // other field.
        if (this.getDid().equals(((PushVO) o).getDid())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing did alone and returns 0 when did is null. Two entries for
        // device "A" with different times land in the same bucket and compare equal.
        return this.did == null ? 0 : this.did.hashCode();
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCode() {
        return this.code;
    }

    public String getCount() {
        return this.count;
    }

    public String getDevName() {
        return this.devName;
    }

    public String getDid() {
        return this.did;
    }

    public Boolean getLookup() {
        return this.lookup;
    }

    public String getName() {
        return this.name;
    }

    public String getRemark() {
        return this.remark;
    }

    public Boolean getSelected() {
        return this.selected;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setCount(final String count) {
        this.count = count;
    }

    public void setDevName(final String devName) {
        this.devName = devName;
    }

    public void setDid(final String did) {
        this.did = did;
    }

    public void setLookup(final Boolean lookup) {
        this.lookup = lookup;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setSelected(final Boolean selected) {
        this.selected = selected;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
