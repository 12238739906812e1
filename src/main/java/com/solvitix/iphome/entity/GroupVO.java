/*
 * Holds one group record as a serializable bean: a name, an account, an online flag and the list
 * of GroupDeviceVO entries that belong to it. Each field is read and written through plain getters
 * and setters, with no checks of its own.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;
import java.util.List;

public class GroupVO implements Serializable {

    private static final long serialVersionUID = -5285846702485356932L;

    /**
     * Stays null until setDevices is called, and the setter keeps the caller's list reference as
     * given.
     */
    private List<GroupDeviceVO> devices;
    private Integer id;
    private String name;
    private String sn;
    private String account;
    /**
     * Primitive int, so it reads 0 before any set call.
     */
    private int isOnline;

    public String getAccount() {
        return account;
    }

    public List<GroupDeviceVO> getDevices() {
        return devices;
    }

    public Integer getId() {
        return id;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDevices(List<GroupDeviceVO> devices) {
        this.devices = devices;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
