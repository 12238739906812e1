/*
 * Serializable record of one device as the app keeps it: identity and login, channel and ordering,
 * preview image paths, status values and several switches. Nearly all fields are wrapper types, so
 * a field can be null. equals and hashCode use the did alone, so lists and hash sets find or drop
 * a device by its id whatever its other fields hold. Constructors set different subsets of fields,
 * and two of them also force the default-false flags to null.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

/**
 * 设备实体entity
 */
public class DeviceVO implements Serializable {

    private static final long serialVersionUID = 6757289084016292813L;

    private Integer id;

    private String name;

    private String username;

    private String password;

    private String did;

    private String channel;

    private Integer validPwd; // 是否密码正确

    /**
     * tooMany, isAP and isPlayback start false through their initializers. The (userId, did) and
     * (userId, did, ip, auth) constructors then set them to null, because field initializers run
     * before the constructor body.
     */
    private Boolean tooMany = false; // 是否超过最大连接数

    private String userId;

    private String img;

    private String auth;

    private String dtype;

    /**设备型号*/
    private String devType;

    private Boolean enable;

    /**推送开关*/
    private Boolean openPush;

    private String img1; // 保存预览第一张图片

    private String img2; // 保存预览第二张图片

    private String img3; // 保存预览第三张图片

    private Integer playCount;

    private String channelCount;

    private Integer location;

    private String ip;

    private Integer isOnline; // 是否在线

    private Long createTime;

    /** 是否自动打开蒙层 */
    private Boolean isOpenMask;

    private Boolean isAP = false;

    private Boolean isPlayback = false;// 是否处于播放页面

    private String dataType;

    private Boolean subcribe;

    private String subkey;

    /**
     * Two devices are equal exactly when their did values are equal or both are null. name,
     * channel, userId and every other field are ignored, so entries for different channels of the
     * same did count as one. A null or non-DeviceVO argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DeviceVO))
            return false;
        DeviceVO d = (DeviceVO) obj;
        if (did == null ? d.getDid() == null : did.equals(d.getDid()))
            return true;
        else
            return false;
    }

    /**
     * Hashes the did alone, matching equals, and gives 0 when did is null, so equal devices always
     * share a hash code.
     */
    @Override
    public int hashCode() {
        return did == null ? 0 : did.hashCode();
    }

    public String getAuth() {
        return auth;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelCount() {
        return channelCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDevType() {
        return devType;
    }

    public String getDid() {
        return did;
    }

    public String getDtype() {
        return dtype;
    }

    public Boolean getEnable() {
        return enable;
    }

    public Integer getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getIp() {
        return ip;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public Boolean getIsOpenMask() {
        return isOpenMask;
    }

    public Integer getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Boolean getOpenPush() {
        return openPush;
    }

    public String getPassword() {
        return password;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public Boolean getSubcribe() {
        return subcribe;
    }

    public String getSubkey() {
        return subkey;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public Integer getValidPwd() {
        return validPwd;
    }

    /**
     * Returns false when isAP is null, as it is after the two constructors that clear the flags.
     */
    public boolean isAP() {
        return isAP != null && isAP;
    }

    /**
     * Returns the stored wrapper, which is null after the (userId, did) or (userId, did, ip, auth)
     * constructor; unboxing it in a condition then throws NullPointerException.
     */
    public Boolean isPlayback() {
        return isPlayback;
    }

    /**
     * Like isPlayback(), this can return null, so check it before unboxing.
     */
    public Boolean isTooMany() {
        return tooMany;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelCount(String channelCount) {
        this.channelCount = channelCount;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsAP(Boolean isAP) {
        this.isAP = isAP;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsOpenMask(Boolean isOpenMask) {
        this.isOpenMask = isOpenMask;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenPush(Boolean openPush) {
        this.openPush = openPush;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlayback(Boolean isPlayback) {
        this.isPlayback = isPlayback;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setSubcribe(Boolean subcribe) {
        this.subcribe = subcribe;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }

    public void setTooMany(Boolean tooMany) {
        this.tooMany = tooMany;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValidPwd(Integer validPwd) {
        this.validPwd = validPwd;
    }

    public DeviceVO(String did) {
        super();
        this.did = did;
    }

    /**
     * After this constructor every field except userId and did is null. The explicit nulls change
     * only tooMany, isAP and isPlayback, whose initializers set false, since every other field
     * already starts null.
     */
    public DeviceVO(String userId, String did) {
        super();
        this.userId = userId;
        this.did = did;
        this.channel = null;
        this.name = null;
        this.id = null;
        this.img = null;
        this.username = null;
        this.password = null;
        this.img1 = null;
        this.img2 = null;
        this.img3 = null;
        this.playCount = null;
        this.location = null;
        this.tooMany = null;
        this.validPwd = null;
        this.isAP = null;
        this.isPlayback = null;
        this.dataType = null;
        this.subcribe = null;
        this.subkey = null;
        this.enable = null;
        this.openPush = null;
    }

    /**
     * Same as the (userId, did) constructor but also keeps ip and auth; every other field ends up
     * null, including the three flags that otherwise start false.
     */
    public DeviceVO(String userId, String did, String ip, String auth) {
        super();
        this.userId = userId;
        this.did = did;
        this.ip = ip;
        this.auth = auth;
        this.channel = null;
        this.name = null;
        this.id = null;
        this.img = null;
        this.username = null;
        this.password = null;
        this.img1 = null;
        this.img2 = null;
        this.img3 = null;
        this.playCount = null;
        this.location = null;
        this.tooMany = null;
        this.validPwd = null;
        this.isAP = null;
        this.isPlayback = null;
        this.dataType = null;
        this.subcribe = null;
        this.subkey = null;
        this.enable = null;
        this.openPush = null;
    }

    /**
     * Keeps the field initializers, so tooMany, isAP and isPlayback stay false here and in the
     * constructors below.
     */
    public DeviceVO(String userId, String did, String channel) {
        super();
        this.userId = userId;
        this.did = did;
        this.channel = channel;
    }

    /**
     * Argument order here is userId, did, name, while the seven-argument constructor below takes
     * userId, name, did, so switching between them silently swaps name and did. This constructor
     * and the one ending in Integer playCount differ only in the last parameter type, so a literal
     * null there does not compile without a cast.
     */
    public DeviceVO(String userId, String did, String name, String username, String password, String ip) {
        super();
        this.userId = userId;
        this.did = did;
        this.name = name;
        this.username = username;
        this.password = password;
        this.ip = ip;
    }

    /**
     * location arrives as an int and is boxed, so this constructor never leaves location null.
     */
    public DeviceVO(String userId, String name, String did, String username, String password, String channel,
            int location) {
        super();
        this.userId = userId;
        this.name = name;
        this.did = did;
        this.username = username;
        this.password = password;
        this.channel = channel;
        this.location = location;
    }

    public DeviceVO(String userId, String did, String name, String username, String password, Integer playCount) {
        super();
        this.userId = userId;
        this.did = did;
        this.name = name;
        this.username = username;
        this.password = password;
        this.playCount = playCount;
    }

    /**
     * Leaves every field null except tooMany, isAP and isPlayback, which are false.
     */
    public DeviceVO() {
    }
}
