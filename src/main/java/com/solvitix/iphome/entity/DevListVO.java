/*
 * Serializable device list entry carrying identity, type, channel and last-time values. It has
 * three status flags, online, password accepted and too many connections, that start false. The
 * list field nests further DevListVO entries beneath this one, so one entry can stand for a parent
 * with its children. The two field-filling constructors differ in which identifier they set, id or
 * did.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 设备的信息，主要包括是否在线，密码是否正确等信息
 */
public class DevListVO implements Serializable {

    /**
     * Fixed serial version; serialized copies stay readable after compatible changes to the class
     * only while this value is kept.
     */
    private static final long serialVersionUID = 2150374300009110204L;

    private String id;

    private String name;

    private Integer type;

    private String dtype;

    private String did;

    private boolean isLine = false; // 是否在线

    private boolean validPwd = false; // 是否密码正确

    private boolean tooMany = false;// 设备是否超过连接数

    private String auth;

    private String channel;

    private String lastTime;

    /**
     * Child entries of this one. Serializing an entry also serializes this list, so the List
     * implementation stored here must itself be Serializable.
     */
    private List<DevListVO> list;

    /**
     * Sets id and list but not did, while the four-argument constructor below sets did but not id
     * or list.
     */
    public DevListVO(String id, String channel, String name, Integer type, List<DevListVO> list) {
        super();
        this.id = id;
        this.channel = channel;
        this.name = name;
        this.type = type;
        this.list = list;
    }

    public String getAuth() {
        return auth;
    }

    public String getChannel() {
        return channel;
    }

    public String getDid() {
        return did;
    }

    public String getDtype() {
        return dtype;
    }

    public String getId() {
        return id;
    }

    public String getLastTime() {
        return lastTime;
    }
    
    public List<DevListVO> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
    
    public Integer getType() {
        return type;
    }

    /**
     * The field is named isLine, so its getter is isLine() and its setter is setLine().
     */
    public boolean isLine() {
        return isLine;
    }

    public boolean isTooMany() {
        return tooMany;
    }

    public boolean isValidPwd() {
        return validPwd;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLine(boolean isLine) {
        this.isLine = isLine;
    }

    public void setList(List<DevListVO> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTooMany(boolean tooMany) {
        this.tooMany = tooMany;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setValidPwd(boolean validPwd) {
        this.validPwd = validPwd;
    }

    public DevListVO(String did, String channel, String name, Integer type) {
        super();
        this.did = did;
        this.channel = channel;
        this.name = name;
        this.type = type;
    }

    public DevListVO() {
    }

}
