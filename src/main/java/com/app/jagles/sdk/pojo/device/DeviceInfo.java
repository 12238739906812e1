/*
 * Carries what is known about one device: ids on several services, login user and password, type
 * and channel count, share and trial status, and camera and capability lists. It also holds player
 * state such as the current channel, split mode, where the player was opened from and data-plan
 * use. Besides the snake_case accessors that match the field names, camel-case pairs such as
 * getChannelCount, getDeviceName and getDevicePwd read and write the same fields, so a change made
 * through one name shows through the other. The class extends BaseInfo, is Serializable, and every
 * setter stores its value without checks.
 */
package com.app.jagles.sdk.pojo.device;

import com.app.jagles.sdk.pojo.BaseInfo;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.ShareUserInfo;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo extends BaseInfo implements Serializable {
    /**
     * Also read and written through getCameraList and setCameraList.
     */
    private List<CameraInfo> cameralist;
    /**
     * cap holds strings and capabilities holds integers. They are set separately, and nothing here
     * keeps them matching.
     */
    private List<String> cap;
    private List<Integer> capabilities;
    private int channel_count;
    private boolean checked;
    private String detail;
    private String deviceConnectKey;
    private long device_id;
    /**
     * device_user and device_password are also read and written through
     * getDeviceUser/setDeviceUser and getDevicePwd/setDevicePwd.
     */
    private String device_password;
    private String device_user;
    private int devicetype;
    private String eseeid;
    private String imgurl;
    private int is_editpwd;
    private String monopoly;
    /**
     * nickname is the value that getDeviceName returns and setDeviceName writes.
     */
    private String nickname;
    private int real_type;
    /**
     * Also read and written through getSerialID and setSerialID.
     */
    private String serial_id;
    private int share_status;
    private String share_id;
    private int status;
    private String system;
    private int trial_status;
    /**
     * tutk_id and tutkid are two distinct fields, each with its own accessors. getDeviceTutkId
     * returns tutkid, not tutk_id.
     */
    private String tutk_id;
    private String tutkid;
    private String verify;
    private List<ShareUserInfo> target_user;
    private boolean isTemp;

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public List<String> getCap() {
        return cap;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public String getDetail() {
        return detail;
    }

    public String getDeviceConnectKey() {
        return deviceConnectKey;
    }

    public long getDevice_id() {
        return device_id;
    }

    public String getDevice_password() {
        return device_password;
    }

    public String getDevice_user() {
        return device_user;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getIs_editpwd() {
        return is_editpwd;
    }

    public String getMonopoly() {
        return monopoly;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReal_type() {
        return real_type;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public int getShare_status() {
        return share_status;
    }

    public String getShare_id() {
        return share_id;
    }

    public int getStatus() {
        return status;
    }

    public String getSystem() {
        return system;
    }

    public List<ShareUserInfo> getTarget_user() {
        return target_user;
    }

    public int getTrial_status() {
        return trial_status;
    }

    public String getTutk_id() {
        return tutk_id;
    }

    public String getTutkid() {
        return tutkid;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public void setCap(List<String> cap) {
        this.cap = cap;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDeviceConnectKey(String deviceConnectKey) {
        this.deviceConnectKey = deviceConnectKey;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIs_editpwd(int is_editpwd) {
        this.is_editpwd = is_editpwd;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReal_type(int real_type) {
        this.real_type = real_type;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTarget_user(List<ShareUserInfo> target_user) {
        this.target_user = target_user;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    public void setTrial_status(int trial_status) {
        this.trial_status = trial_status;
    }

    public void setTutk_id(String tutk_id) {
        this.tutk_id = tutk_id;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /** How the device is built: one camera, a recorder of several channels, a gateway, or a group of devices. */
    public enum BaseDeviceType {
        /**
         * Single is the default for baseDeviceType.
         */
        Single, NVR, Gateway, Group
    }

    /** Where the player was opened from. */
    public enum FromType {
        /**
         * DeviceList is the default for fromType.
         */
        DeviceList, DeviceListPlayback, AlertMessageList, DemoList
    }

    /**
     * From here on the fields hold player and connection state. enableSetting, port, ddnsMode,
     * flow, allFlow and connectDescription have only getters in this class, and their defaults are
     * true, null, 0, -1, 0 and null.
     */
    private BaseDeviceType baseDeviceType = BaseDeviceType.Single;
    private FromType fromType = FromType.DeviceList;
    /**
     * needPreConnect and enableSetting both start true.
     */
    private boolean needPreConnect = true;
    private boolean enableSetting = true;
    private String port;
    private int ddnsMode;
    /**
     * currentChannel and currentSplitMode both start at 0.
     */
    private int currentChannel;
    private int currentSplitMode;
    /**
     * alertMessageTime and videoService start at -1, so a reader can tell that no value was set
     * apart from a value of 0 that was set.
     */
    private long alertMessageTime = -1;
    private int videoService = -1;
    /**
     * flow starts at -1, so a new object reads as having no plan until flow is changed. allFlow
     * starts at 0.
     */
    private float flow = -1;
    private float allFlow;
    private String connectDescription;

    public BaseDeviceType getBaseDeviceType() {
        return baseDeviceType;
    }

    public void setBaseDeviceType(BaseDeviceType baseDeviceType) {
        this.baseDeviceType = baseDeviceType;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public boolean isNeedPreConnect() {
        return needPreConnect;
    }

    public void setNeedPreConnect(boolean needPreConnect) {
        this.needPreConnect = needPreConnect;
    }

    public boolean isEnableSetting() {
        return enableSetting;
    }

    /** Set for devices reached by address and port instead of a cloud id. */
    public String getPort() {
        return port;
    }

    public int getDdnsMode() {
        return ddnsMode;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    public int getCurrentSplitMode() {
        return currentSplitMode;
    }

    public void setCurrentSplitMode(int currentSplitMode) {
        this.currentSplitMode = currentSplitMode;
    }

    public long getAlertMessageTime() {
        return alertMessageTime;
    }

    public void setAlertMessageTime(long alertMessageTime) {
        this.alertMessageTime = alertMessageTime;
    }

    public int getVideoService() {
        return videoService;
    }

    public void setVideoService(int videoService) {
        this.videoService = videoService;
    }

    /** Data used of the device's mobile plan, and the plan's size; a negative use means no plan. */
    public float getFlow() {
        return flow;
    }

    public float getAllFlow() {
        return allFlow;
    }

    public String getConnectDescription() {
        return connectDescription;
    }

    /**
     * Same field as getCameralist and setCameralist. These camel-case accessors are other names
     * for it, not copies.
     */
    public List<CameraInfo> getCameraList() {
        return cameralist;
    }

    public void setCameraList(List<CameraInfo> cameraList) {
        this.cameralist = cameraList;
    }

    /**
     * getChannelCount and setChannelCount share channel_count with getChannel_count and
     * setChannel_count.
     */
    public int getChannelCount() {
        return channel_count;
    }

    public void setChannelCount(int channelCount) {
        this.channel_count = channelCount;
    }

    /**
     * getDeviceID, getDeviceEseeId and getDeviceTutkId are read-only alternative names for
     * device_id, eseeid and tutkid. None has a matching camel-case setter, so these values change
     * only through setDevice_id, setEseeid and setTutkid.
     */
    public long getDeviceID() {
        return device_id;
    }

    public String getDeviceEseeId() {
        return eseeid;
    }

    public String getDeviceTutkId() {
        return tutkid;
    }

    public String getDeviceName() {
        return nickname;
    }

    public void setDeviceName(String deviceName) {
        this.nickname = deviceName;
    }

    public String getDeviceUser() {
        return device_user;
    }

    public void setDeviceUser(String deviceUser) {
        this.device_user = deviceUser;
    }

    public String getDevicePwd() {
        return device_password;
    }

    public void setDevicePwd(String devicePwd) {
        this.device_password = devicePwd;
    }

    /**
     * getDeviceType and setDeviceType share devicetype with getDevicetype and setDevicetype. The
     * names differ only in the case of the letter T.
     */
    public int getDeviceType() {
        return devicetype;
    }

    public void setDeviceType(int deviceType) {
        this.devicetype = deviceType;
    }

    public String getSerialID() {
        return serial_id;
    }

    public void setSerialID(String serialID) {
        this.serial_id = serialID;
    }
}
