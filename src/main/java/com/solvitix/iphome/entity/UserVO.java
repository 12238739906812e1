/*
 * Serializable user account record, filled either by the five-argument constructor or field by
 * field through setters. password, ipAddress and macAddress can be set but have no getters, so
 * this class only carries them, for example through serialization.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class UserVO implements Serializable {

    private static final long serialVersionUID = -2310542364871630981L;
    private String  id;
    private String  username;
    private String  password;
    private String  type;
    private String  level;
    private String  ipAddress;
    private String  macAddress;
    /**
     * Stays false until setEnable is called, including when the five-argument constructor is used.
     */
    private boolean enable;

    public UserVO() {
    }

    /**
     * Leaves ipAddress and macAddress null and enable false. The order is id, username, password,
     * type, level; all five are Strings, so the compiler does not catch a swap.
     */
    public UserVO(final String id, final String username, final String password, final String type, final String level) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.type = type;
        this.level = level;
    }

    public String getId() {
        return this.id;
    }

    public String getUsername() {
        return this.username;
    }

    public String getType() {
        return this.type;
    }

    public String getLevel() {
        return this.level;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(final String macAddress) {
        this.macAddress = macAddress;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }
}
