/*
 * Holds one channel of a device: the device id, channel number, type, display order and name, with
 * overloaded constructors that each fill a different subset.
 */
package com.solvitix.iphome.entity;

public class ChannelVO {

    private String did;//设备ID

    private int channel;//通道号

    private int channelType;//通道类型

    private int location;//通道顺序

    private String name;//通道名称

    public int getChannel() {
        return channel;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getDid() {
        return did;
    }

    public int getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The three-argument overloads are told apart by the type of the third argument: an int sets
     * channelType and a String sets name. The other fields keep their defaults of 0 or null.
     */
    public ChannelVO(String did, int channel, int channelType) {
        super();
        this.did = did;
        this.channel = channel;
        this.channelType = channelType;
    }

    public ChannelVO(String did, int channel, String name) {
        super();
        this.did = did;
        this.channel = channel;
        this.name = name;
    }

    /**
     * Leaves every field at its default: null for did and name, 0 for the numbers.
     */
    public ChannelVO() {
    }

    /**
     * Leaves channelType at 0.
     */
    public ChannelVO(String did, int channel, String name, int location) {
        super();
        this.did = did;
        this.channel = channel;
        this.name = name;
        this.location = location;
    }

}
