/*
 * Builds and runs the settings screen for a gateway device on top of DeviceSettingActivity.
 * handleListData turns the gateway's parsed reply, mRemoteInfo, into rows: basic and advanced rows
 * for the settings the gateway reported, and a separate group with a title row and one row per
 * camera. Clicks are routed by comparing row titles with localized strings, and most open a dialog
 * or another activity. Dialog choices and several activity results are written back into
 * mRemoteInfo, which setDeviceData serializes and sends with method "set". The number of signal
 * paths offered is fixed once in initView from the locale and time zone, and a local broadcast
 * renames camera rows while the screen is alive.
 */
package com.app.jagles.sdk.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.resources.ArrayIds;
import app.resources.ColorRes;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.ListDialogFragment;
import com.app.jagles.sdk.dialog.SelectChannelDialog;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.utils.SettingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

public class GatewaySettingActivityV2 extends DeviceSettingActivity implements SelectChannelDialog.OnItemChannelListener {
    /**
     * Channel group: index 0 is mChannelSettingTitle and index i + 1 is the row for camera i,
     * which handleChannelItem relies on to recover the channel number.
     */
    private List<SettingItemInfo> mChannelSettingData;

    private ListDialogFragment mDialogFragment;//dialog
    /**
     * Language keys reported in the gateway's prompt sounds; null until handleListData finds them,
     * in which case handleLanguage falls back to two fixed keys.
     */
    private List<String> mTypeOption;
    /**
     * Highest signal path listed by showCommunicationChannelDialog; initCommunication leaves it at
     * 11, 13 or 14, never 0.
     */
    private int mMaxSignalIndex = 0;//调频最大信号
    /**
     * Created on first use and reused for later openings.
     */
    private SelectChannelDialog mDialogCommunicationChannel;

    protected SettingItemInfo mChannelSettingTitle;//信道标签
    /**
     * Rows kept from handleListData; mLanguageInfo and mCommunicationInfo are refreshed through
     * updateItem after a choice, and each stays null when the reply lacks its section.
     */
    private SettingItemInfo mLanguageInfo;
    private SettingItemInfo mCommunicationInfo;
    private SettingItemInfo mAlarmVoiceInfo;
    private SettingItemInfo mAlarmDoorInfo;

    static SettingItemInfo access$200(GatewaySettingActivityV2 activity) {
        return activity.mLanguageInfo;
    }

    @Override
    protected void handleReset() {
        handleRebootDevice(getSourceString(SrcStringManager.SRC_devicesetting_restart_device_prompt));
    }

    @Override
    protected void updateRecyclerView() {
        super.updateRecyclerView();
        if (mRestTv.getVisibility() == View.VISIBLE) {
            mRestTv.setText(SrcStringManager.SRC_devicesetting_reboot_device);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        mChannelSettingData = new ArrayList<>();
        mChannelSettingTitle = new SettingItemInfo();
        mChannelSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_channel_choose));
        mChannelSettingTitle.setItemType(8);
        mPasswordSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_setting_password_module));

        mDialogFragment = new ListDialogFragment();
        initCommunication();

        mChangeReceiver = new ChannelUpdateReceiver();
        IntentFilter filter = new IntentFilter(ACTION_UPDATE_LIST);
        // Registered with LocalBroadcastManager, so only broadcasts sent in-process through it
        // reach ChannelUpdateReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mChangeReceiver, filter);

    }


    /**
     * Works out how many signal paths to offer: a German device locale gives 13, the time zone may
     * then override this with 13 or 11, and anything still unset falls back to 14.
     */
    private void initCommunication() {
        List<CountryInfo> countryInfos = new ArrayList<>();
        XmlResourceParser xrp = this.getResources().getXml(ArrayIds.country);
        try {
            // Walks the XML event stream to its end and reads only country_info start tags;
            // attribute 0 is the country code, and attribute 1 must contain a '.', because the
            // calling code is the text before its first dot.
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    if (xrp.getName().equals("country_info")) {
                        CountryInfo countryInfo = new CountryInfo();
                        String pinyin = xrp.getAttributeValue(1);
                        // For example an attribute "12.ab" gives "+12"; with no dot, indexOf
                        // returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
                        String countryCallingCodes = "+" + pinyin.substring(0, pinyin.indexOf("."));
                        countryInfo.setCountryCode(xrp.getAttributeValue(0));
                        countryInfo.setAreaCode(countryCallingCodes);
                        Log.i("DeviceSettingActivity", "initPhoneOfArea: ------>" + xrp.getAttributeValue(0) + "--" + countryCallingCodes);
                        countryInfos.add(countryInfo);

                    }
                }
                xrp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed whether or not parsing failed; after a parse error, the
            // countries read so far are still used below.
            xrp.close();
        }

        // Sets 13 only when the list contains "DE" and the default locale's country is DE in any
        // letter case; a locale with an empty country never matches.
        for (CountryInfo info : countryInfos) {
            if (info.getCountryCode().equals("DE") && info.getCountryCode().equalsIgnoreCase(Locale.getDefault().getCountry())) {
                mMaxSignalIndex = 13;
            }
        }

        // raw offset in hundredths of an hour, e.g. 950 for UTC+9:30
        int timeZone = TimeZone.getDefault().getRawOffset() / (60 * 60 * 10);
        Log.i("DeviceSettingActivity", "initCommunication: --------> timeZone = " + timeZone);
        // Worked values: UTC-5 gives -18,000,000 / 36,000 = -500, so 11; UTC+1 gives 100, which
        // matches neither branch and keeps the locale result. The raw offset leaves out daylight
        // saving, so summer time does not change the result.
        if (timeZone == 0 || timeZone == 950 || timeZone == 1000) {
            mMaxSignalIndex = 13;
        } else if (timeZone == -500 || timeZone == -1000) {
            mMaxSignalIndex = 11;
        }

        // Zero here means neither the locale nor the time zone matched.
        if (mMaxSignalIndex == 0) {
            mMaxSignalIndex = 14;
        }

    }

    @Override
    protected void handleListData() {
        super.handleListData();
        // Removing from the end keeps the indexes still to be removed valid; index 0 is kept.
        for (int i = mBasicSettingData.size() - 1; i >= 1; i--) {
            mBasicSettingData.remove(i);
        }


        mChannelSettingData.clear();
        // The title must sit at index 0 so that handleChannelItem can subtract one to get the
        // channel.
        mChannelSettingData.add(mChannelSettingTitle);

        //信道设置
        for (int i = 1; i < mChannelSettingData.size(); i++) {
            mChannelSettingData.remove(i);
        }

        // The raw reply text is tested, so this runs whenever the key AudioEnabled appears
        // anywhere in it; the voice row's checkbox mirrors the reported audio flag.
        if (mOriginalRemoteJson.contains("\"AudioEnabled\"")) {
            SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_deviceSettings_voice), "").setEnablePadding(true);
            mRemoteInfo.getDeviceConfig().getAudioConfig();
            SettingItemInfo voice = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_deviceSettings_voice), "");
            voice.setCheckBoxEnable(mRemoteInfo.getDeviceConfig().getAudioConfig().isAudioEnabled());
            mBasicSettingData.add(voice);
        }
        try {
            mRemoteInfo.getDeviceConfig().getPromptSounds();
        } catch (Exception e) {
            e.printStackTrace();
            // A gateway that answered without its configuration has no rows of its own.
            return;
        }
        // A row for each setting the gateway answered with, and one per channel.
        SearchResult.DeviceConfigInfo config = mRemoteInfo.getDeviceConfig();
        // The language, doorbell tone and motion tip rows appear only when prompt sounds were
        // reported, so handleLanguage and the tone results can rely on them being present.
        if (config.getPromptSounds() != null) {
            mTypeOption = config.getPromptSounds().getLanguages();
            mLanguageInfo = addRow(mBasicSettingData, SrcStringManager.SRC_prompt_sounds_text, SettingUtil.getLanguageValue(this, config.getPromptSounds().getLanguage()));
            mAlarmDoorInfo = addRow(mBasicSettingData, SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone, "");
            mAlarmVoiceInfo = addRow(mBasicSettingData, SrcStringManager.SRC_devSetting_motion_tips, "");
        }
        if (config.getAudioConfig() != null) {
            addRow(mBasicSettingData, SrcStringManager.SRC_devicesetting_device_volume, "");
        }
        // Storage and firmware rows are added whenever the reply carries a configuration.
        addRow(mAdvancedSettingData, SrcStringManager.SRC_devSettings_deviceStorage, "");
        addRow(mAdvancedSettingData, SrcStringManager.SRC_devSettings_deviceUpdate, "");
        if (config.getSignalInfo() != null) {
            // The row shows the current signal path number, for example "6".
            mCommunicationInfo = addRow(mAdvancedSettingData, SrcStringManager.SRC_gwdeviceSetting_set_signal_path, String.valueOf(config.getSignalInfo().getChannel()));
        }
        // Rows are added in camera-list order, so camera i ends up at index i + 1.
        for (CameraInfo camera : mDeviceInfo.getCameraList()) {
            mChannelSettingData.add(SettingItemRecyclerAdapter.addItem(2, camera.getName(), ""));
        }
        mChannelSettingTitle.setExpand(true);
        // Inserted at index 1 of mTypeData, which pushes any later groups back one place; after
        // the early return above, the channel group is not added at all.
        mTypeData.add(1, mChannelSettingData);
    }

    private void handleFirmwareUpdate() {
        // Opens the upgrade screen; an OK result sets isUseFirmwareUpdate in onActivityResult.
        mIsResponseUpdateUI = false;
        Bundle b = new Bundle();
        b.putSerializable("device_info", mDeviceInfo);
        Intent intent = new Intent(this, GateWayFirmwareUpgradeActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, REQUEST_CODE_FIRMWARE_UPDATE_FORMAT);
    }


    @Override
    protected void setDeviceData() {
        mRemoteInfo.setMethod("set");
        mRemoteInfo.getDeviceConfig().getSetting();
        ConnectCtxsHelper.sendRemoteData(mConnectKey, mCurrentIndex, JAGson.getInstance().toJson(mRemoteInfo));
    }

    /**
     * 处理语言
     */
    private void handleLanguage() {
        // Cleared first so that repeated openings don't stack the options.
        mDialogFragment.clearAdapter();
        if (mTypeOption != null) {
            for (String option : mTypeOption) {
                mDialogFragment.addContentItem(SettingUtil.getLanguageValue(this, option), option);
            }
        } else {
            mDialogFragment.addContentItem(SettingUtil.getLanguageValue(this, "chinese"), "chinese");
            mDialogFragment.addContentItem(SettingUtil.getLanguageValue(this, "english"), "english");
        }
        mRemoteInfo.getDeviceConfig().getPromptSounds();
        showChoice(mDialogFragment, mRemoteInfo.getDeviceConfig().getPromptSounds().getLanguage(), (v, value, position) -> {
            // Only mRemoteInfo and the language row change here; the gateway gets the new language
            // when setDeviceData sends it.
            mRemoteInfo.getDeviceConfig().getPromptSounds().setLanguage(value);
            updateItem(mLanguageInfo, SettingUtil.getLanguageValue(this, value));
        });
    }

    private void handleAlarmDoorbell() {
        // Passes the current, possibly edited, mRemoteInfo as JSON plus the raw reply text; the
        // result comes back under REQUEST_CODE_ALERT_VOICE_TYPE and sets the doorbell tone.
        mIsResponseUpdateUI = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", mDeviceInfo);
        bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
        bundle.putString("remote_source_json", mRemoteJson);
        bundle.putInt("f_type", 105);
        Intent intent = new Intent(this, AlarmVoiceCustomActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ALERT_VOICE_TYPE);
    }

    private void handleAlarmMotion() {
        // Uses the same extras as handleAlarmDoorbell except f_type and the request code; its
        // result sets the motion tone.
        mIsResponseUpdateUI = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", mDeviceInfo);
        bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
        bundle.putString("remote_source_json", mRemoteJson);
        bundle.putInt("f_type", 5);
        Intent intent = new Intent(this, AlarmVoiceCustomActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ALERT_MOTION_TYPE);
    }

    private void handleDeviceStorage() {
        // An OK result from this screen sets isUseFormatTFCard.
        Bundle b = new Bundle();
        b.putSerializable("device_info", mDeviceInfo);
        Intent intent = new Intent(this, TFCardSettingActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, REQUEST_CODE_TFCARD_FORMAT);
    }

    /**
     * 处理设备音量
     */
    private void handleDeviceVolume() {
        // Hands over the whole mRemoteInfo; the returned volume is written back in
        // onActivityResult.
        Bundle b = new Bundle();
        b.putSerializable("remote_info", mRemoteInfo);
        Intent intent = new Intent(this, AudioVolumeActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, REQUEST_CODE_TIME_VOLUME);
    }


    /**
     * 处理信号设置
     */
    private void handleSignalSetting() {
        // While time sync is the current setting step, a toast is shown and the dialog does not
        // open.
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        showCommunicationChannelDialog();
    }

    /**
     * Lists paths 1 to mMaxSignalIndex, 1 to 14 by default, with the current path highlighted and
     * preselected.
     */
    private void showCommunicationChannelDialog() {
        if (mDialogCommunicationChannel == null) {
            mDialogCommunicationChannel = new SelectChannelDialog(this);
            mDialogCommunicationChannel.setOnItemChannelListener(this);
        }

        mDialogCommunicationChannel.show();

        mDialogCommunicationChannel.mSelectLine.setVisibility(View.VISIBLE);
        mDialogCommunicationChannel.mSelectTv.setText(getSourceString(SrcStringManager.SRC_gwdeviceSetting_choose_signal_path));
        mDialogCommunicationChannel.mConfirmTv.setTextColor(getResources().getColor(ColorRes.src_c1));

        List<SelectChannelDialog.ItemInfo> data = new ArrayList<>();
        mRemoteInfo.getDeviceConfig().getSignalInfo();
        // Signal paths 1 to the most this region allows, the current one marked.
        int current = mRemoteInfo.getDeviceConfig().getSignalInfo().getChannel();
        for (int i = 1; i <= mMaxSignalIndex; i++) {
            SelectChannelDialog.ItemInfo item = new SelectChannelDialog.ItemInfo();
            item.setTitle(String.valueOf(i));
            item.setValue(i);
            item.setBackColor(getResources().getColor(i == current ? ColorRes.src_c5 : ColorRes.src_trans));
            item.setTitleColor(getResources().getColor(i == current ? ColorRes.src_c1 : ColorRes.src_text_c1));
            data.add(item);
        }
        mDialogCommunicationChannel.setData(data);
        // The position is zero-based: path 6 selects position 5. If the current path is above
        // mMaxSignalIndex, no item is highlighted.
        mDialogCommunicationChannel.setPosition(current - 1);
    }

    @Override
    public void onItemChannel(View view, int position, SelectChannelDialog.ItemInfo itemInfo, int viewPagerId) {
        mRemoteInfo.getDeviceConfig().getSignalInfo();
        mRemoteInfo.getDeviceConfig().getSignalInfo().setChannel(itemInfo.getValue());
        updateItem(mCommunicationInfo, String.valueOf(itemInfo.getValue()));
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        super.onItemClick(view, info, position);

        if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_prompt_sounds_text))) {
            handleLanguage();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_volume))) {
            handleDeviceVolume();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceStorage))) {
            handleDeviceStorage();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceUpdate))) {
            handleFirmwareUpdate();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_gwdeviceSetting_set_signal_path))) {
            handleSignalSetting();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone))) {
            handleAlarmDoorbell();
        } else if (info.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_motion_tips))) {
            handleAlarmMotion();
        }

        handleChannelItem(info);
    }

    private void handleChannelItem(SettingItemInfo info) {
        mRemoteInfo.getDeviceConfig().getChannelInfo();
        // A channel row opens that channel's settings; its row index less the title is the channel.
        int channel = mChannelSettingData.indexOf(info) - 1;
        // indexOf gives 0 for the title, so -1, and -1 for rows elsewhere, so -2; both are
        // skipped. For example the third camera row sits at index 3 and opens channel 2.
        if (channel >= 0) {
            Intent intent = new Intent(this, GatewayChannelSettingActivityV2.class);
            intent.putExtra(GatewayChannelSettingActivityV2.BUNDLE_DEVICE_INFO, mDeviceInfo);
            intent.putExtra(GatewayChannelSettingActivityV2.BUNDLE_DEVICE_CHANNEL, channel);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        super.onCheckBoxChange(view, info, position);
    }

    @Override
    protected boolean handleRemoteInfo(String remoteInfo) {
        if (remoteInfo.contains("\"ChannelStatus\"")) {
            return false;
        }
        return super.handleRemoteInfo(remoteInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TFCARD_FORMAT && resultCode == Activity.RESULT_OK) {
            isUseFormatTFCard = true;
        } else if (requestCode == REQUEST_CODE_FIRMWARE_UPDATE_FORMAT && resultCode == Activity.RESULT_OK) {
            isUseFirmwareUpdate = true;
        } else if (requestCode == REQUEST_CODE_ALERT_VOICE_TYPE && resultCode == Activity.RESULT_OK) {
            // An OK result here must carry an Intent; missing boolean extras read as false.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean isOpen = bundle.getBoolean("intent_alarm_enable");
                boolean isCustom = bundle.getBoolean("intent_alarm_custom");
                mRemoteInfo.getDeviceConfig().getPromptSounds();
                mRemoteInfo.getDeviceConfig().getPromptSounds().setDoorbellTone(new SearchResult.ToneInfo(isOpen, isCustom));
            }
        } else if (requestCode == REQUEST_CODE_ALERT_MOTION_TYPE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean isOpen = bundle.getBoolean("intent_alarm_enable");
                boolean isCustom = bundle.getBoolean("intent_alarm_custom");
                mRemoteInfo.getDeviceConfig().getPromptSounds();
                mRemoteInfo.getDeviceConfig().getPromptSounds().setMotionTone(new SearchResult.ToneInfo(isOpen, isCustom));
            }
        } else if (requestCode == REQUEST_CODE_TIME_VOLUME && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // -1 marks a volume that was not returned. Only one volume is applied: with input
                // 40 and output 70, only the input becomes 40.
                int inputValue = bundle.getInt("input_value", -1);
                int outputValue = bundle.getInt("output_value", -1);
                if (inputValue >= 0) {
                    mRemoteInfo.getDeviceConfig().getAudioConfig();
                    mRemoteInfo.getDeviceConfig().getAudioConfig().setInputVolume(inputValue);
                } else if (outputValue >= 0) {
                    mRemoteInfo.getDeviceConfig().getAudioConfig();
                    mRemoteInfo.getDeviceConfig().getAudioConfig().setOutputVolume(outputValue);
                }
            }
        }
    }

    /**
     * Broadcast action and extras for renaming a camera; the rename happens only when both extras
     * are set.
     */
    public static final String ACTION_UPDATE_LIST = "action_update_list";
    public static final String KEY_ACTION_UPDATE_CHANNEL = "update_channel";
    public static final String KEY_ACTION_UPDATE_DEVICE_NAME = "update_device_name";
    private ChannelUpdateReceiver mChangeReceiver;

    /**
     * Renames a camera in mDeviceInfo, and its row, when a broadcast carries a new name and a
     * channel index.
     */
    private class ChannelUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_UPDATE_LIST.equals(intent.getAction())) {
                String updateName = intent.getStringExtra(KEY_ACTION_UPDATE_DEVICE_NAME);
                int channel = intent.getIntExtra(KEY_ACTION_UPDATE_CHANNEL, -1);
                // An empty name, or a missing channel read as -1, skips the update.
                if (!TextUtils.isEmpty(updateName) && channel != -1) {
                    try {
                        // An index outside the camera list throws and is caught below, and nothing
                        // changes.
                        CameraInfo cameraInfo = mDeviceInfo.getCameraList().get(channel);
                        String oldName = cameraInfo.getName();
                        List<SettingItemInfo> datas = mAdapter.getData();
                        // Scans the adapter's rows from the end for a title equal to the old name;
                        // the camera is renamed only when such a row is found, and only that one
                        // row changes.
                        for (int i = datas.size() - 1; i >= 0; i--) {
                            SettingItemInfo info = datas.get(i);
                            if (info.getTitle().equals(oldName)) {
                                cameraInfo.setName(updateName);
                                info.setTitle(updateName);
                                mAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering so a second pass does not unregister it again.
        if (mChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mChangeReceiver);
            mChangeReceiver = null;
        }

    }


    /**
     * Holds a country code parsed from the country XML; initCommunication reads only the code
     * back.
     */
    private static class CountryInfo {
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setAreaCode(String countryCallingCodes) {

        }
    }


}
