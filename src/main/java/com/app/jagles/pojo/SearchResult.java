/*
 * Models a device's settings answer and the requests built from it. A SearchResult carries the
 * page of settings parts, flags, title and items, and also the protocol-shaped fields Method,
 * Authorization, IPCam, DeviceConfig and DeviceDetail. Each nested class holds one part and is
 * reached through its parent's getters, for example getPage().getAlarmInfo().getPir(). Every class
 * here is Serializable. Several getters turn null into an empty list or false, while Boolean and
 * Integer fields stay null when a part is absent, so readers check before unboxing.
 */
package com.app.jagles.pojo;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The first four fields hold the page-shaped form of an answer and the capitalised fields further
 * down hold the protocol-shaped form. One object may carry either form or both.
 */
public class SearchResult implements Serializable {

    private PageData page;

    private FlagInfo config;

    private TitleInfo info;

    /**
     * SearchItem is an inner, non-static class, so each item holds a hidden reference to a
     * SearchResult, and Java serialization writes that enclosing object along with the item.
     */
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

    /** "get" or "set", as setMethod. */
    public void setKeyword(String keyword) {
        // This writes the same Method field as setMethod, so whichever of the two is called last
        // decides the value.
        this.Method = keyword;
    }

    /**
     * The field names match the capitalised keys of the answer. A reflection-based mapper such as
     * Gson reads and writes them under these exact names, so renaming a field changes its key.
     * Inside this class the simple name DeviceDetail means the nested SearchResult.DeviceDetail,
     * which shadows the top-level com.app.jagles.pojo.DeviceDetail. The field and its type can
     * share a name because Java keeps field names and type names apart.
     */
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
        /**
         * Only the password and Verify values have getters; username has no accessor in this
         * class.
         */
        private String password;

        public String getPassword() {
            return password;
        }

        public String getVerify() {
            return Verify;
        }
    }

    /** The "IPCam" settings of a camera. */
    public static class IPCamInfo implements Serializable {
        /**
         * DeviceSetting here is the nested type that extends VolumeInfo, so the home mode and both
         * volumes arrive in one object.
         */
        private DeviceSetting DeviceSetting;
        private int powerLineFrequencyMode;
        private RecordSetting RecordManager;
        private AlarmSetting AlarmSetting;
        private TimeSetting DateFormatSetting;
        private PromptSetting PromptSoundSetting;
        /**
         * Typed Object, so the wireless part is kept in whatever form it was read and a reader
         * must check its runtime type.
         */
        private Object WirelessManager;

        public DeviceSetting getDeviceSetting() {
            return DeviceSetting;
        }

        /** 50 or 60 (Hz); 0 on cameras without the setting. */
        public int getPowerLineFrequencyMode() {
            return powerLineFrequencyMode;
        }

        public void setPowerLineFrequencyMode(int powerLineFrequencyMode) {
            this.powerLineFrequencyMode = powerLineFrequencyMode;
        }

        public RecordSetting getRecordManager() {
            return RecordManager;
        }

        public AlarmSetting getAlarmSetting() {
            return AlarmSetting;
        }

        public TimeSetting getDateFormatSetting() {
            return DateFormatSetting;
        }

        public PromptSetting getPromptSoundSetting() {
            return PromptSoundSetting;
        }

        public Object getWirelessManager() {
            return WirelessManager;
        }
    }

    /** The settings of a gateway. */
    public static class DeviceConfigInfo implements Serializable {
        private AudioConfig AudioConfig;
        private PromptSetting PromptSounds;
        /**
         * Setting and ChannelInfo are Object, kept as read, while AudioConfig, PromptSounds and
         * SignalInfo have fixed types.
         */
        private Object Setting;
        private SignalInfo SignalInfo;
        private Object ChannelInfo;

        public AudioConfig getAudioConfig() {
            return AudioConfig;
        }

        public PromptSetting getPromptSounds() {
            return PromptSounds;
        }

        public Object getSetting() {
            return Setting;
        }

        public SignalInfo getSignalInfo() {
            return SignalInfo;
        }

        public Object getChannelInfo() {
            return ChannelInfo;
        }
    }

    /** What a device model can do ("Feature") and the days it holds recordings of. */
    public static class DeviceDetail implements Serializable {
        private Feature Feature;
        private List<CountInfo> RecordDays;

        public Feature getFeature() {
            return Feature;
        }

        /** One entry per channel. */
        public List<CountInfo> getRecordDays() {
            // A missing RecordDays gives Collections.emptyList(), which cannot be changed. Callers
            // can loop over the result without a null check, but adding to it throws
            // UnsupportedOperationException.
            return RecordDays == null ? Collections.<CountInfo>emptyList() : RecordDays;
        }
    }

    /** Whether the device serves live video and recordings; with neither, its video service is off. */
    public static class Feature implements Serializable {
        private boolean Live;
        private boolean Record;

        public boolean isVideoServiceOff() {
            // True only when both flags are false: Live true with Record false gives false, and
            // Live false with Record false gives true.
            return !Live && !Record;
        }
    }

    /** The PIR settings of a gateway channel, passed between screens. */
    public static class PirInfo implements Serializable {
    }

    /**
     * The PIR alarm of a camera (PIRScheduleActivity): on or off (selectable), one hour bitmask per
     * weekday from Sunday (selectedIds), record length (pageSize) and delay (pageIndex) in seconds,
     * push and the sensitivity key.
     */
    public static class PageOptions extends PirInfo {

        /**
         * Starts at -1 rather than 0, so -1 means no delay has been stored in this object, while 0
         * is a delay of zero seconds.
         */
        private int pageIndex = -1;
        private int pageSize;
        private boolean selectable;
        /**
         * Has no default and stays null until filled, so readers check it before looping.
         */
        private List<Integer> selectedIds;
        private boolean pushEnabled;
        /**
         * Starts as "", so getSensitivity returns an empty string, not null, when nothing was set.
         */
        private String sensitivity = "";

        public boolean isSelectable() {
            return selectable;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean isPushEnabled() {
            return pushEnabled;
        }

        public void setPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
        }

        public String getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(String sensitivity) {
            this.sensitivity = sensitivity;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * The argument, named clause, is stored as pageIndex, which is the delay that getPageIndex
         * returns.
         */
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

    public class SearchItem implements Serializable {

        /**
         * index and status have only getters, so their values come from outside this class's
         * methods.
         */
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

        /**
         * Each field is one section of the answer. A section the device leaves out stays null, or
         * 0 for the int fields count, daylightTime and timeZone. Object-typed sections are kept as
         * read and need a type check before use.
         */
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
        private AlarmInfo alarmInfo;
        /**
         * audio, recordInfo and videoService all use SwitchInfo, so each holds just an enabled
         * flag, and which switch it is comes only from the field it sits in.
         */
        private SwitchInfo audio;
        private CaptureSetting captureSetting;
        private MotionConfig config;
        /** Daylight saving of the first display screens: minutes the clock is ahead, with timeZone (hhmm, 800 for +8:00). */
        private int daylightTime;
        private Object deviceSetting;
        /**
         * FishParam is written out with its full package because it lives in the sdk pojo package
         * and is not imported here.
         */
        private List<com.app.jagles.sdk.pojo.FishParam> fishEyeInfo;
        private FixParam fixParam;
        private FunctionInfo functionInfo;
        private ImageFlipSetting imageFlipSetting;
        private Object imageInfo;
        private DeviceBlock info;
        private MediaInfo mediaInfo;
        private NetworkInfo networkInfo;
        private Object networkSetting;
        /**
         * osdInfo reuses TimeSetting, so the OSD part carries the same time zone, date format and
         * daylight fields as timeSetting, in a separate object.
         */
        private TimeSetting osdInfo;
        private ProgressInfo progress;
        private PromptSetting promptSetting;
        private SwitchInfo recordInfo;
        private RecordSetting recordSetting;
        /**
         * signalTest and networkInfo are both NetworkInfo but are separate objects, each with its
         * own signal value.
         */
        private NetworkInfo signalTest;
        private TimeInfo timeInfo;
        private TimeSetting timeSetting;
        /**
         * Read together with daylightTime: timeZone 800 with daylightTime 60 describes a clock at
         * +8:00 moved a further 60 minutes ahead.
         */
        private int timeZone;
        private ToneInfo toneJson;
        private Object version;
        private SwitchInfo videoService;
        private VideoSetting videoSetting;
        private VolumeInfo volumeJson;
        private String workMode;
        private SectionInfo section;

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

        public AlarmInfo getAlarmInfo() {
            return alarmInfo;
        }

        public SwitchInfo getAudio() {
            return audio;
        }

        public CaptureSetting getCaptureSetting() {
            return captureSetting;
        }

        public MotionConfig getConfig() {
            return config;
        }

        public int getDaylightTime() {
            return daylightTime;
        }

        public Object getDeviceSetting() {
            return deviceSetting;
        }

        public List<com.app.jagles.sdk.pojo.FishParam> getFishEyeInfo() {
            return fishEyeInfo;
        }

        public FixParam getFixParam() {
            return fixParam;
        }

        public void setFixParam(FixParam fixParam) {
            this.fixParam = fixParam;
        }

        public FunctionInfo getFunctionInfo() {
            return functionInfo;
        }

        public ImageFlipSetting getImageFlipSetting() {
            return imageFlipSetting;
        }

        public Object getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(Object imageInfo) {
            this.imageInfo = imageInfo;
        }

        public DeviceBlock getInfo() {
            return info;
        }

        public MediaInfo getMediaInfo() {
            return mediaInfo;
        }

        public NetworkInfo getNetworkInfo() {
            return networkInfo;
        }

        public Object getNetworkSetting() {
            return networkSetting;
        }

        public TimeSetting getOsdInfo() {
            return osdInfo;
        }

        public ProgressInfo getProgress() {
            return progress;
        }

        public PromptSetting getPromptSetting() {
            return promptSetting;
        }

        public SwitchInfo getRecordInfo() {
            return recordInfo;
        }

        public RecordSetting getRecordSetting() {
            return recordSetting;
        }

        public NetworkInfo getSignalTest() {
            return signalTest;
        }

        public TimeInfo getTimeInfo() {
            return timeInfo;
        }

        public TimeSetting getTimeSetting() {
            return timeSetting;
        }

        public int getTimeZone() {
            return timeZone;
        }

        public ToneInfo getToneJson() {
            return toneJson;
        }

        public Object getVersion() {
            return version;
        }

        public SwitchInfo getVideoService() {
            return videoService;
        }

        public VideoSetting getVideoSetting() {
            return videoSetting;
        }

        public VolumeInfo getVolumeJson() {
            return volumeJson;
        }

        /** "normalMode" or "lowPowerMode". */
        public String getWorkMode() {
            return workMode;
        }

        public void setWorkMode(String workMode) {
            this.workMode = workMode;
        }

        public SectionInfo getSection() {
            return section;
        }

        /** The device answers with a whole new page; a page kept here has nothing to bring up to date. */
        public void refresh() {
        }

        /**
         * Like refresh, update, sync and reset have empty bodies, so calling any of them leaves
         * every field as it was.
         */
        public void update() {
        }

        public void sync() {
        }

        public void reset() {
        }

        /** The PIR alarm option, kept in the alarm settings. */
        public PageOptions findOption() {
            // Returns null when alarmInfo is null, and also when alarmInfo exists but holds no PIR
            // option, so a caller checks the result in both cases.
            return alarmInfo == null ? null : alarmInfo.getPir();
        }
    }

    public static class DetailInfo implements Serializable {
    }

    /** Where a firmware upgrade is ("downloading_fireware", "upgrading_device", "completed", ...), its error code and percent. */
    public static class ProgressInfo implements Serializable {
        /**
         * Status and Error start as "", so an object built without those keys returns empty
         * strings rather than null. Progress starts at 0.
         */
        private String Status = "";
        private String Error = "";
        private int Progress;

        public String getStatus() {
            return Status;
        }

        public String getError() {
            return Error;
        }

        public int getProgress() {
            return Progress;
        }
    }

    /** The device's time zone (hundredths of an hour, e.g. 800 for UTC+8) and daylight-saving shift in minutes. */
    public static class TimeInfo implements Serializable {
        private int timeZone;
        /**
         * In minutes, so 60 means the clock runs one hour ahead of the zone's standard time.
         */
        private int dstOffset;

        public int getTimeZone() {
            return timeZone;
        }

        public int getDstOffset() {
            return dstOffset;
        }
    }

    /** The strength (0 to 100) of the signal a camera receives. */
    public static class NetworkInfo implements Serializable {
        /**
         * Starts at 0 until a value is read or set.
         */
        private int signal;

        public int getSignal() {
            return signal;
        }
    }

    /** A TF card: its state (SettingUtil.getTFStateValue) and total and free space in MB. */
    public static class StatusInfo implements Serializable {
        private String Status = "";
        /**
         * Sizes are held as strings, so a reader needing numbers must parse them. The "0" defaults
         * parse to 0 when the device leaves a size out.
         */
        private String TotalSpacesize = "0";
        private String LeaveSpacesize = "0";

        public String getStatus() {
            return Status;
        }

        public String getTotalSpacesize() {
            return TotalSpacesize;
        }

        public String getLeaveSpacesize() {
            return LeaveSpacesize;
        }
    }

    public static class LabelsInfo implements Serializable {
    }

    /** The TF card's record schedule (RecordScheduleActivity), the "TFcard_recordSchedule" that request 115 asks for. */
    public static class OptionsInfo implements Serializable {
        /**
         * Named after the key TFcard_recordSchedule, while the accessors call it RecordSchedule.
         */
        private List<LabelSet> TFcard_recordSchedule;

        public List<LabelSet> getRecordSchedule() {
            // An absent schedule gives an unchangeable empty list. To change the schedule, build a
            // new list and pass it to setRecordSchedule instead of adding to the returned one.
            return TFcard_recordSchedule == null ? Collections.<LabelSet>emptyList() : TFcard_recordSchedule;
        }

        public void setRecordSchedule(List<LabelSet> recordSchedule) {
            TFcard_recordSchedule = recordSchedule;
        }
    }

    /** The days a channel (count) holds recordings on: one "yyyy-MM-0x..." per month, a hex bit per day, day 1 lowest. */
    public static class CountInfo implements Serializable {
        private int count;
        /**
         * One string per month, and the hex part is read as bits with day 1 lowest. For example, 5
         * (binary 101) marks days 1 and 3, and 0 marks none.
         */
        private String[] dates;

        public int getCount(){
            return count;
        }

        public String[] getDates() {
            return dates;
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

    /** The device's system operations: its time zone (e.g. 800 for GMT +8:00) and a reboot asked of it. */
    public static class SectionInfo implements Serializable {
        /**
         * Boolean, so it stays null until setReboot is called. A JSON writer that skips nulls, as
         * Gson does by default, then leaves the key out of the request.
         */
        private Boolean Reboot;
        private int timeZone;

        public void setReboot(boolean reboot) {
            Reboot = reboot;
        }

        public int getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }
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

    /** A daylight-saving rule as SettingUtil.getDSTJson gives it. */
    public static class RecordInfo implements Serializable {
        /**
         * Kept as Object in the shape it was read or set.
         */
        private Object DaylightSavingTime;

        public Object getDaylightSavingTime() {
            return DaylightSavingTime;
        }
    }

    /** Model and firmware version of a camera. */
    public static class DeviceBlock implements Serializable {
        /**
         * Both start as "", so getModel and getVersion return empty strings when the device gave
         * no value.
         */
        private String model = "";
        private String version = "";

        public String getModel() {
            return model;
        }

        public String getVersion() {
            return version;
        }
    }

    public static class TitleInfo implements Serializable {
        private String title;
        private String userInfo;

        public String getTitle() {
            return title;
        }

        /** The user's verify string ("user:password"). */
        public String getUserInfo() {
            return userInfo;
        }
    }

    public static class FlagInfo implements Serializable {
        private boolean selected;
        private boolean playable;
        /**
         * ptz and wifiStationCanSet are Object, so a reader checks whether each holds a Boolean or
         * some other shape before using it.
         */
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

        /**
         * regions has no default and is null until set or read. enabled and limit have setters
         * only.
         */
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

        /**
         * setColumn and setLimit take a parameter named size and store it as column and limit.
         */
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

        /**
         * The four edges are independent floats, and nothing here keeps left below right or top
         * below bottom.
         */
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

        /**
         * All three labels start null. By the note on getFirstLabel, "1,3" stands for Monday and
         * Wednesday, since 0 is Sunday.
         */
        private String firstLabel;
        private String secondLabel;
        private String thirdLabel;

        /** The weekdays of a slot, 0 for Sunday, joined by commas ("1,3"). */
        public String getFirstLabel() {
            return firstLabel;
        }

        /** Start ("08:00:00") and end ("17:30:59") of a slot. */
        public String getSecondLabel() {
            return secondLabel;
        }

        public String getThirdLabel() {
            return thirdLabel;
        }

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

    /**
     * Fisheye correction (AdjustCoordinateActivity): the mounting mode ("wall", "cell", "table",
     * "meeting", "p720") and the picture circle of each of the two lenses.
     */
    public static class FixParam implements Serializable {
        private String mode;
        /**
         * By the class note a full setting has two Lens entries, one per lens, but the list itself
         * takes any length and may be null.
         */
        private List<Lens> lenses;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public List<Lens> getLenses() {
            return lenses;
        }

        public void setLenses(List<Lens> lenses) {
            this.lenses = lenses;
        }
    }

    /** A lens's picture circle: centre on the 2560 x 2560 grid and radius (up to 1944). */
    public static class Lens implements Serializable {
        private int x;
        private int y;
        private int radius;

        /**
         * There is no no-argument constructor, so code creating a Lens supplies all three values.
         * On the 2560 x 2560 grid the centre point is (1280, 1280).
         */
        public Lens(int x, int y, int radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getRadius() {
            return radius;
        }
    }

    /** A camera's home mode ("inside" or "outside") and its microphone and speaker volumes. */
    public static class DeviceSetting extends VolumeInfo {
        /**
         * mode starts as "", and the volumes come from VolumeInfo.
         */
        private String mode = "";

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    /** A camera's sound (volumes) and its day/night mode with the modes it offers. */
    public static class MediaInfo extends VolumeInfo {
        private String mode = "";
        private List<String> modes;

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public List<String> getModes() {
            // A missing list becomes an unchangeable empty list, so the result can be looped over
            // but not added to.
            return modes == null ? Collections.<String>emptyList() : modes;
        }
    }

    /** Microphone (input) and speaker (output) volume, 0 to 100; null where the device has none. */
    public static class VolumeInfo implements Serializable {
        /**
         * Integer wrappers, so null marks a missing microphone or speaker. The setters take int,
         * so they cannot put null back. Unboxing a null getter result into an int throws
         * NullPointerException.
         */
        private Integer inputVolume;
        private Integer outputVolume;

        public Integer getInputVolume() {
            return inputVolume;
        }

        public void setInputVolume(int inputVolume) {
            this.inputVolume = inputVolume;
        }

        public Integer getOutputVolume() {
            return outputVolume;
        }

        public void setOutputVolume(int outputVolume) {
            this.outputVolume = outputVolume;
        }
    }

    /** Alarm settings of a camera: its PIR alarm, push, alarm tone and motion sensitivity. */
    public static class AlarmInfo implements Serializable {
        /**
         * PageOptions has its own pushEnabled and sensitivity, separate from the ones below, so
         * setting one leaves the other unchanged.
         */
        private PageOptions pir;
        private boolean pushEnabled;
        private boolean toneEnabled;
        private String sensitivity = "";

        public PageOptions getPir() {
            return pir;
        }

        public void setPir(PageOptions pir) {
            this.pir = pir;
        }

        public boolean isPushEnabled() {
            return pushEnabled;
        }

        public void setPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
        }

        public boolean isToneEnabled() {
            return toneEnabled;
        }

        public void setToneEnabled(boolean toneEnabled) {
            this.toneEnabled = toneEnabled;
        }

        public String getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(String sensitivity) {
            this.sensitivity = sensitivity;
        }
    }

    /**
     * Motion detection (DeviceMotionSettingManagerActivity): on or off, with push, tone (the
     * default or the user's own), recording and its length in seconds, humanoid detection (null
     * where the camera has none), tracking and the sensitivity of the alarm settings.
     */
    public static class MotionConfig extends AlarmInfo {
        /**
         * enabled belongs to motion detection itself. Push, tone and sensitivity are inherited
         * from AlarmInfo.
         */
        private boolean enabled;
        private boolean customTone;
        private boolean recordEnabled;
        private int recordTime;
        /**
         * Boolean, so null marks a camera without humanoid detection. Unboxing
         * getHumanoidEnabled() while it is null throws NullPointerException.
         */
        private Boolean humanoidEnabled;
        private boolean trackEnabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isCustomTone() {
            return customTone;
        }

        public void setCustomTone(boolean customTone) {
            this.customTone = customTone;
        }

        public boolean isRecordEnabled() {
            return recordEnabled;
        }

        public void setRecordEnabled(boolean recordEnabled) {
            this.recordEnabled = recordEnabled;
        }

        public int getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(int recordTime) {
            this.recordTime = recordTime;
        }

        public Boolean getHumanoidEnabled() {
            return humanoidEnabled;
        }

        public void setHumanoidEnabled(boolean humanoidEnabled) {
            this.humanoidEnabled = humanoidEnabled;
        }

        public boolean isTrackEnabled() {
            return trackEnabled;
        }

        public void setTrackEnabled(boolean trackEnabled) {
            this.trackEnabled = trackEnabled;
        }
    }

    /** What the device can do besides live video; ptz: it turns. */
    public static class FunctionInfo implements Serializable {
        /**
         * Starts false until a value is read.
         */
        private boolean ptz;

        public boolean isPtz() {
            return ptz;
        }
    }

    /** A switch of the device (sound, video service): on or off. */
    public static class SwitchInfo implements Serializable {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** The prompt sounds: on or off, the language they speak and the languages the device offers. */
    public static class PromptSetting extends SwitchInfo {
        private String language = "";
        /**
         * Unlike getModes elsewhere, getLanguages returns null when no list was given, so callers
         * check it before looping.
         */
        private List<String> languages;
        /**
         * doorbellTone and motionTone have setters only.
         */
        private ToneInfo doorbellTone;
        private ToneInfo motionTone;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public List<String> getLanguages() {
            return languages;
        }

        public void setDoorbellTone(ToneInfo doorbellTone) {
            this.doorbellTone = doorbellTone;
        }

        public void setMotionTone(ToneInfo motionTone) {
            this.motionTone = motionTone;
        }
    }

    /** An alarm tone: on or off, and the user's own recording instead of the default. */
    public static class ToneInfo implements Serializable {
        private boolean enabled;
        private boolean custom;

        /**
         * The only constructor, so both flags must be given.
         */
        public ToneInfo(boolean enabled, boolean custom) {
            this.enabled = enabled;
            this.custom = custom;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isCustom() {
            return custom;
        }
    }

    /** A gateway's sound: on or off, and its volumes. */
    public static class AudioConfig extends VolumeInfo {
        private Boolean AudioEnabled;

        public boolean isAudioEnabled() {
            // Boolean.TRUE.equals turns null into false: null gives false, TRUE gives true and
            // FALSE gives false.
            return Boolean.TRUE.equals(AudioEnabled);
        }
    }

    /** The radio channel (signal path) a gateway talks to its cameras on. */
    public static class SignalInfo implements Serializable {
        /**
         * Starts at 0 until read or set.
         */
        private int channel;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }
    }

    /** Time zone (e.g. 800 for GMT +8:00), OSD date format and daylight saving of the device. */
    public static class TimeSetting implements Serializable {
        private int timeZone;
        private String dateFormat = "";
        private boolean daylightEnabled;
        /**
         * daylightCountry starts null, unlike dateFormat, which starts as "".
         */
        private String daylightCountry;
        /**
         * Kept as Object and set as given by setDaylightSavingTime.
         */
        private Object DaylightSavingTime;

        public int getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public boolean isDaylightEnabled() {
            return daylightEnabled;
        }

        public void setDaylightEnabled(boolean daylightEnabled) {
            this.daylightEnabled = daylightEnabled;
        }

        public String getDaylightCountry() {
            return daylightCountry;
        }

        public void setDaylightCountry(String daylightCountry) {
            this.daylightCountry = daylightCountry;
        }

        public void setDaylightSavingTime(Object daylightSavingTime) {
            DaylightSavingTime = daylightSavingTime;
        }
    }

    /** Timed recording; absent (null) on devices without it. */
    public static class RecordSetting implements Serializable {
        private Boolean TimeRecordEnabled;

        public boolean isTimeRecordEnabled() {
            // A missing value and false both report false.
            return Boolean.TRUE.equals(TimeRecordEnabled);
        }

        public void setTimeRecordEnabled(boolean timeRecordEnabled) {
            TimeRecordEnabled = timeRecordEnabled;
        }
    }

    /** The device's alarms: its motion detection; absent (null) on devices without them. */
    public static class AlarmSetting implements Serializable {
        private MotionDetection MotionDetection;

        public MotionDetection getMotionDetection() {
            return MotionDetection;
        }
    }

    /** Motion detection on or off. */
    public static class MotionDetection implements Serializable {
        /**
         * Has a setter only and stays null until setEnabled is called.
         */
        private Boolean Enabled;

        public void setEnabled(boolean enabled) {
            Enabled = enabled;
        }
    }

    /** Picture turned upside down and mirrored; each absent (null) on devices that cannot. */
    public static class ImageFlipSetting implements Serializable {
        private Boolean flipEnabled;
        private Boolean mirrorEnabled;

        /**
         * Returns false both when flipping is off and when the device cannot flip. This class does
         * not expose the null field, so callers cannot tell the two apart through it.
         * isMirrorEnabled works the same way.
         */
        public boolean isFlipEnabled() {
            return Boolean.TRUE.equals(flipEnabled);
        }

        public void setFlipEnabled(boolean flipEnabled) {
            this.flipEnabled = flipEnabled;
        }

        public boolean isMirrorEnabled() {
            return Boolean.TRUE.equals(mirrorEnabled);
        }

        public void setMirrorEnabled(boolean mirrorEnabled) {
            this.mirrorEnabled = mirrorEnabled;
        }
    }

    /** Definition (auto, fluency, HD, BD), day/night mode with the modes offered, image style. */
    public static class VideoSetting implements Serializable {
        /**
         * The three strings start as "". modes has no default, but getModes turns null into an
         * unchangeable empty list.
         */
        private String definition = "";
        private String mode = "";
        private List<String> modes;
        private String imageStyle = "";

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public List<String> getModes() {
            return modes == null ? Collections.<String>emptyList() : modes;
        }

        public String getImageStyle() {
            return imageStyle;
        }

        public void setImageStyle(String imageStyle) {
            this.imageStyle = imageStyle;
        }
    }

    /** Power line frequency the image is captured at: 50 or 60 (Hz). */
    public static class CaptureSetting implements Serializable {
        /**
         * Starts at 0, which is neither 50 nor 60, until read or set.
         */
        private int frequency;

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }
}
