package com.app.jagles.sdk.pojo;

import com.app.jagles.sdk.dev.DeviceSetupTag;

import java.util.ArrayList;
import java.util.List;

/** One run of a setup task: its tag, the last state it reported and the time each try took. */
public class ExecuteInfo {
    private DeviceSetupTag tag;
    private Enum state;
    private List<Long> costList = new ArrayList<>();

    public ExecuteInfo(DeviceSetupTag tag) {
        this.tag = tag;
    }

    public DeviceSetupTag getTag() {
        return tag;
    }

    public Enum getState() {
        return state;
    }

    public void setState(Enum state) {
        this.state = state;
    }

    public List<Long> getCostList() {
        return costList;
    }
}
