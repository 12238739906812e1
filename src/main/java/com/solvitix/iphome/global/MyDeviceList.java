/*
 * Holds devices in a static list and a static did-keyed map, with lookups that return fallbacks
 * instead of null. The most recently constructed instance is the one getInstance returns, so
 * getInstance yields null until the constructor has run once.
 */
package com.solvitix.iphome.global;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.entity.DeviceVO;

import java.util.HashMap;
import java.util.List;

/**
 * 设备列表
 */
public class MyDeviceList {

    private static List<DeviceVO> lists;
    private static HashMap<String, DeviceVO> maps = new HashMap<String, DeviceVO>();
    private static MyDeviceList manager;

    /**
     * Every construction clears the shared list and map, dropping whatever earlier instances held.
     */
    public MyDeviceList() {
        if (lists != null)
            lists.clear();//每次都清空一下
        manager = this;
        maps.clear();//清空
        if (lists != null) {
            for (DeviceVO vo : lists) {
                maps.put(vo.getDid(), vo);
            }
        }
    }

    /**
     * 获取实例
     */
    public static MyDeviceList getInstance() {
        return manager;
    }

    /**
     * 获得某个索引的设备
     */
    public DeviceVO get(int index) {
        // An index at or past the size returns null.
        if (lists == null || index >= lists.size()) {
            return null;
        }
        return lists.get(index);
    }

    /**
     * 通过DevID获得设备别名
     */
    public String getAliases(String did) {
        // An unknown did gives an empty name rather than null; getUsername does the same.
        DeviceVO vo = maps.get(did);
        if (vo == null)
            return "";
        return vo.getName();
    }

    /**
     * 通过DevID获得某个设备
     */
    public DeviceVO getContactByDId(String did) {
        return maps.get(did);
    }

    /**
     * 通过DevID获得设备在线状态
     */
    public int getOnlineSate(String did) {
        DeviceVO vo = maps.get(did);
        if (vo == null) {
            return Constants.DeviceState.OFFLINE;
        }
        // Same fallbacks as FList.getState: OFFLINE for an unknown did and ONLINING when no state
        // is stored.
        return ResponseChecker.isEmpty(vo.getIsOnline()) ?
                Constants.DeviceState.ONLINING : vo.getIsOnline();
    }

    /**
     * 获得设备用户名
     */
    public String getUsername(String did) {
        DeviceVO vo = maps.get(did);
        if (vo == null) {
            return "";
        }
        return vo.getUsername();
    }

    /**
     * 获取list集合
     */
    public List<DeviceVO> list() {
        return lists;
    }

    /**
     * 获取maps集合
     */
    public HashMap<String, DeviceVO> map() {
        return maps;
    }

    /**
     * 通过DevID设置设备的在线状态
     */
    public void setOnlineSate(String did, int online) {
        // Changes the cached object in place; an unknown did is ignored and no entry is created.
        DeviceVO vo = maps.get(did);
        if (vo != null) {
            vo.setIsOnline(online);
        }
    }

    /**
     * 设置某个设备的用户
     */
    public void setUsername(String did, String username) {
        DeviceVO vo = maps.get(did);
        if (vo != null) {
            vo.setUsername(username);
        }
    }
}
