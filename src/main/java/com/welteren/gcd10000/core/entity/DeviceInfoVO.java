/*
 * Carries a device's channel count, type name and software version as public String fields.
 */
package com.welteren.gcd10000.core.entity;

import java.io.Serializable;

/**
 * 封闭了设备信息参数
 */
public class DeviceInfoVO implements Serializable {

    public String channelSize;


    public String szTypeName;
    
    
    public String szSoftwareVersion;

    /**
     * The channel count arrives as an int and is stored as its decimal text, so 4 becomes "4".
     */
    public DeviceInfoVO(int channelSize,String szTypeName,String szSoftwareVersion) {
        this.channelSize = String.valueOf(channelSize);
        this.szTypeName = szTypeName;
        this.szSoftwareVersion = szSoftwareVersion;
    }

}
