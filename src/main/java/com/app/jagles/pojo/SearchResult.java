package com.app.jagles.pojo;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {

    private PageData page;

    private FlagInfo config;

    private TitleInfo info;

    private List<SearchItem> items;

    public TitleInfo getInfo() {
        return info;
    }

    public FlagInfo getConfig() {
        return config;
    }

    public List<SearchItem> getItems() {
        return items;
    }

    public PageData getPage() {
        return page;
    }

    public void setKeyword(String keyword) {

    }

    private String Method;
    private AuthorizationInfo Authorization;
    private IPCamInfo IPCam;
    private DeviceConfigInfo DeviceConfig;
    private DeviceDetail DeviceDetail;

    /** "get" or "set": what the device is asked to do with this JSON when it is sent back. */
    public void setMethod(String method) {
        this.Method = method;
    }

    public AuthorizationInfo getAuthorization() {
        return Authorization;
    }

    public IPCamInfo getIPCam() {
        return IPCam;
    }

    public DeviceConfigInfo getDeviceConfig() {
        return DeviceConfig;
    }

    public DeviceDetail getDeviceDetail() {
        return DeviceDetail;
    }

    public static class AuthorizationInfo implements Serializable {
        private String Verify;
        private String username;
        private String password;

        public String getPassword() {
            return password;
        }
    }

    /** The "IPCam" settings of a camera. */
    public static class IPCamInfo implements Serializable {
        private Object DeviceSetting;
        private Object powerLineFrequencyMode;
        private Object RecordManager;
        private Object AlarmSetting;
        private Object DateFormatSetting;
        private Object PromptSoundSetting;
        private Object WirelessManager;

        public Object getDeviceSetting() {
            return DeviceSetting;
        }

        public Object getPowerLineFrequencyMode() {
            return powerLineFrequencyMode;
        }

        public Object getRecordManager() {
            return RecordManager;
        }

        public Object getAlarmSetting() {
            return AlarmSetting;
        }

        public Object getDateFormatSetting() {
            return DateFormatSetting;
        }

        public Object getPromptSoundSetting() {
            return PromptSoundSetting;
        }

        public Object getWirelessManager() {
            return WirelessManager;
        }
    }

    /** The settings of a gateway. */
    public static class DeviceConfigInfo implements Serializable {
        private Object AudioConfig;
        private Object PromptSounds;
        private Object Setting;
        private Object SignalInfo;
        private Object ChannelInfo;

        public Object getAudioConfig() {
            return AudioConfig;
        }

        public Object getPromptSounds() {
            return PromptSounds;
        }

        public Object getSetting() {
            return Setting;
        }

        public Object getSignalInfo() {
            return SignalInfo;
        }

        public Object getChannelInfo() {
            return ChannelInfo;
        }
    }

    /** What a device model can do ("Feature") and the days it holds recordings of. */
    public static class DeviceDetail implements Serializable {
        private Object Feature;
        private Object RecordDays;

        public Object getFeature() {
            return Feature;
        }

        public Object getRecordDays() {
            return RecordDays;
        }
    }

    /** The PIR settings of a gateway channel, passed between screens. */
    public static class PirInfo implements Serializable {
    }

    public static class PageOptions implements Serializable {

        private int pageIndex = -1;
        private int pageSize;
        private boolean selectable;
        private List<Integer> selectedIds;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageIndex(int clause) {
            this.pageIndex = clause;
        }

        public List<Integer> getSelectedIds() {
            return selectedIds;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }

    public class SearchItem {

        private int index;
        private int status;

        public int getIndex() {
            return index;
        }

        public int getStatus() {
            return status;
        }
    }

    /** The "page" of a device's answer: each part of its settings, as the device sent it. */
    public static class PageData implements Serializable {

        private HeaderInfo header;
        private List<Object> entries;
        private DeviceBlock deviceInfo;
        private List<Object> records;
        private List<RegionList> regionLists;
        private SummaryInfo summary;
        private DetailInfo detail;
        private StatusInfo status;
        private LabelsInfo labels;
        private OptionsInfo options;
        private int count;
        private Object alarmInfo;
        private Object audio;
        private Object captureSetting;
        private Object config;
        private Object daylightTime;
        private Object deviceSetting;
        private Object fishEyeInfo;
        private Object fixParam;
        private Object functionInfo;
        private Object imageFlipSetting;
        private Object imageInfo;
        private Object info;
        private Object mediaInfo;
        private Object networkInfo;
        private Object networkSetting;
        private Object osdInfo;
        private Object progress;
        private Object promptSetting;
        private Object recordInfo;
        private Object recordSetting;
        private Object signalTest;
        private Object timeInfo;
        private Object timeSetting;
        private Object timeZone;
        private Object toneJson;
        private Object version;
        private Object videoService;
        private Object videoSetting;
        private Object volumeJson;
        private Object workMode;
        private Object section;

        public HeaderInfo getHeader() {
            return header;
        }

        public List<Object> getEntries() {
            return entries;
        }

        public DeviceBlock getDeviceInfo() {
            return deviceInfo;
        }

        public List<Object> getRecords() {
            return records;
        }

        public List<RegionList> getRegionLists() {
            return regionLists;
        }

        public SummaryInfo getSummary() {
            return summary;
        }

        public DetailInfo getDetail() {
            return detail;
        }

        public StatusInfo getStatus() {
            return status;
        }

        public LabelsInfo getLabels() {
            return labels;
        }

        public OptionsInfo getOptions() {
            return options;
        }

        public int getCount() {
            return count;
        }

        public void setRegionLists(List<RegionList> regionLists) {
            this.regionLists = regionLists;
        }

        public Object getAlarmInfo() {
            return alarmInfo;
        }

        public Object getAudio() {
            return audio;
        }

        public Object getCaptureSetting() {
            return captureSetting;
        }

        public Object getConfig() {
            return config;
        }

        public Object getDaylightTime() {
            return daylightTime;
        }

        public Object getDeviceSetting() {
            return deviceSetting;
        }

        public Object getFishEyeInfo() {
            return fishEyeInfo;
        }

        public Object getFixParam() {
            return fixParam;
        }

        public Object getFunctionInfo() {
            return functionInfo;
        }

        public Object getImageFlipSetting() {
            return imageFlipSetting;
        }

        public Object getImageInfo() {
            return imageInfo;
        }

        public Object getInfo() {
            return info;
        }

        public Object getMediaInfo() {
            return mediaInfo;
        }

        public Object getNetworkInfo() {
            return networkInfo;
        }

        public Object getNetworkSetting() {
            return networkSetting;
        }

        public Object getOsdInfo() {
            return osdInfo;
        }

        public Object getProgress() {
            return progress;
        }

        public Object getPromptSetting() {
            return promptSetting;
        }

        public Object getRecordInfo() {
            return recordInfo;
        }

        public Object getRecordSetting() {
            return recordSetting;
        }

        public Object getSignalTest() {
            return signalTest;
        }

        public Object getTimeInfo() {
            return timeInfo;
        }

        public Object getTimeSetting() {
            return timeSetting;
        }

        public Object getTimeZone() {
            return timeZone;
        }

        public Object getToneJson() {
            return toneJson;
        }

        public Object getVersion() {
            return version;
        }

        public Object getVideoService() {
            return videoService;
        }

        public Object getVideoSetting() {
            return videoSetting;
        }

        public Object getVolumeJson() {
            return volumeJson;
        }

        public Object getWorkMode() {
            return workMode;
        }

        public Object getSection() {
            return section;
        }

        /** The device answers with a whole new page; a page kept here has nothing to bring up to date. */
        public void refresh() {
        }

        public void update() {
        }

        public void sync() {
        }

        public void reset() {
        }

        public Object findOption() {
            return options;
        }
    }

    public static class DetailInfo implements Serializable {
    }

    public static class StatusInfo implements Serializable {
    }

    public static class LabelsInfo implements Serializable {
    }

    public static class OptionsInfo implements Serializable {
    }

    public static class CountInfo implements Serializable {
        private int count;

        public int getCount(){
            return count;
        }
    }

    public static class SettingsInfo implements Serializable {
    }

    public static class FlagsInfo implements Serializable {
    }

    public static class ExtrasInfo implements Serializable {
    }

    public static class LimitsInfo implements Serializable {
    }

    public static class SectionInfo implements Serializable {
    }

    public static class MetaInfo implements Serializable {
    }

    public static class TimesInfo implements Serializable {
    }

    public static class StatsInfo implements Serializable {
    }

    public static class RangeInfo implements Serializable {
    }

    public static class TailInfo implements Serializable {
    }

    public static class HeaderInfo implements Serializable {
    }

    public static class SummaryInfo implements Serializable {
    }

    public static class RecordInfo implements Serializable {
    }

    public static class DeviceBlock implements Serializable {
    }

    public static class TitleInfo implements Serializable {
        private String title;
        private Object userInfo;

        public String getTitle() {
            return title;
        }

        public Object getUserInfo() {
            return userInfo;
        }
    }

    public static class FlagInfo implements Serializable {
        private boolean selected;
        private boolean playable;
        private Object ptz;
        private Object wifiStationCanSet;

        public boolean isSelected() {
            return selected;
        }

        public boolean isPlayable() {
            return playable;
        }

        public Object getPtz() {
            return ptz;
        }

        public Object getWifiStationCanSet() {
            return wifiStationCanSet;
        }
    }

    public static class RegionList implements Serializable {

        private List<Region> regions;
        private int column;
        private boolean enabled;
        private int limit;

        public List<Region> getRegions() {
            return regions;
        }

        public int getColumn() {
            return column;
        }

        public void setRegions(List<Region> regions) {

            this.regions = regions;
        }

        public void setColumn(int size) {
            this.column = size;
        }

        public void setEnabled(boolean enable) {
            this.enabled = enable;
        }

        public void setLimit(int size) {
            this.limit = size;
        }
    }

    public static class Region implements Serializable {

        private float left;
        private float top;
        private float right;
        private float bottom;
        private String label;

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public float getRight() {
            return right;
        }

        public float getBottom() {
            return bottom;
        }

        public String getLabel() {
            return label;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class LabelSet implements Serializable {

        private String firstLabel;
        private String secondLabel;
        private String thirdLabel;

        public void setSecondLabel(String secondLabel) {
            this.secondLabel = secondLabel;
        }

        public void setThirdLabel(String thirdLabel) {
            this.thirdLabel = thirdLabel;
        }

        public void setFirstLabel(String firstLabel) {
            this.firstLabel = firstLabel;
        }
    }
}
