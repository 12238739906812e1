/*
 * Describes a group of devices: its id, name, remark, a camera count and the list of cameras in
 * it. It is Serializable so it can be passed whole. camera_count is stored apart from cameralist,
 * and nothing here keeps the count equal to the list's size.
 */
package com.app.jagles.sdk.pojo.device;

import com.app.jagles.sdk.pojo.CameraInfo;

import java.io.Serializable;
import java.util.List;

public class DeviceGroupInfo implements Serializable {
    private long group_id;
    private String name;
    private String remark;
    private int camera_count;
    /**
     * Stays null until setCameralist is called.
     */
    private List<CameraInfo> cameralist;



    public int getCamera_count() {
        return camera_count;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public void setCamera_count(int camera_count) {
        this.camera_count = camera_count;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
