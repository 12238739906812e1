/*
 * Serializable entry linking one device channel to a group, with the alias and login used for it
 * and a selection flag. It has only the implicit no-argument constructor, so every value is set
 * through setters.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

/**
 * 保存当前分组下的设备id和通道，账户密码
 */
public class GroupDeviceVO implements Serializable {

    private static final long serialVersionUID = 183140880363508117L;

    /** 分组id */
    private Integer gid;

    /** 设备id */
    private String did;

    /** 设备通道 */
    private String channel;
    
    /** 设备别名 */
    private String alias;
    
    /** 账户 */
    private String username;
    
    /**密码*/
    private String pwd;

    /**
     * Primitive, so it starts false and can never be null, unlike the wrapper-typed gid.
     */
    private boolean selected = false;

    public String getAlias() {
        return alias;
    }

    public String getChannel() {
        return channel;
    }

    public String getDid() {
        return did;
    }

    public Integer getGid() {
        return gid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setGid(Integer gid) {
        this.gid = gid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
