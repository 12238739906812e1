/*
 * Builds and drives the settings list for one camera. It asks the device for its setup twice,
 * copies the sections missing from the first reply out of the second, and adds a row for each
 * section found in the merged JSON or the parsed model. Tapping a row either opens a choice dialog
 * that edits the shared mRemoteInfo model in place, or starts a sub-screen with that model
 * serialized to JSON; onActivityResult then replaces or patches mRemoteInfo from what the
 * sub-screen returns. setDeviceData sends the whole model back with the keyword "set". The
 * record-setting switch inserts or removes its sub-rows in both the basic list and the adapter.
 */
package com.app.jagles.sdk.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import app.resources.core.remote.command.DeviceCommand;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.ListDialogFragment;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.utils.SettingUtil;

import java.util.List;

import org.json.JSONObject;

public class SingleSettingActivityV2 extends DeviceSettingActivity {

    private static final String TAG = "SingleSettingActivityV2";
    /**
     * Rows kept in fields are the ones whose value text changes later through updateItem after a
     * dialog pick or a sub-screen result; each is assigned only when handleListData finds its
     * section.
     */
    private SettingItemInfo mDateFormatInfo;
    private SettingItemInfo mPromptInfo;
    /**
     * One choice dialog is shared by the date format, power line rate and home mode pickers, so
     * each of them clears its items before adding its own.
     */
    private ListDialogFragment mDialogFragment;
    private SettingItemInfo mHomeModeInfo;
    private SettingItemInfo mTimeRecordManagerItemInfo;
    /**
     * Sub-rows of the record-setting row, inserted directly after mVideoSettingItemInfo in order;
     * handleVideoSetting(boolean) and processVideoSettingSubItemStatus read them.
     */
    private List<SettingItemInfo> mVideoSettingList;
    private SettingItemInfo mVideoSettingItemInfo;
    private SettingItemInfo mFirmwareInfo;
    /**
     * Set true whenever the volume screen returns RESULT_OK, even when it returns no extras.
     */
    private boolean mSetVolume = false;

    private SettingItemInfo mVideoRateItemInfo;
    private SettingItemInfo mVideoManagerItemInfo;

    /**
     * Raw JSON of the first setup reply, later replaced by the serialized model if one has been
     * parsed; its keys win over those of the second reply when merging.
     */
    private String mFirstDeviceInfo;
    /**
     * Raw JSON of the second setup reply; it only adds sections that the first one lacks.
     */
    private String mSecondDeviceInfo;

    @Override
    protected void initView() {
        super.initView();
        // Created here so that every picker handler can reuse the same dialog instance.
        mDialogFragment = new ListDialogFragment();
    }

    @Override
    protected void handleListData() {
        super.handleListData();
        // keep only the first item
        for (int index = mBasicSettingData.size() - 1; index > 0; index--) {
            mBasicSettingData.remove(index);
        }

        SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_deviceSettings_voice), "").setEnablePadding(true);//声音设置组
        mRemoteInfo.getIPCam().getDeviceSetting();
        // A row for each setting the camera answered with.
        SearchResult.IPCamInfo cam = mRemoteInfo.getIPCam();
        SettingItemInfo voice = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_deviceSettings_voice), "");
        // The switch starts checked only when the page has an audio section and it is enabled; a
        // missing audio section reads as off.
        voice.setCheckBoxEnable(mRemoteInfo.getPage().getAudio() != null && mRemoteInfo.getPage().getAudio().isEnabled());
        mBasicSettingData.add(voice);
        if (cam.getDeviceSetting() != null) {
            mHomeModeInfo = addRow(mBasicSettingData, SrcStringManager.SRC_deviceSetting_mode_select, SettingUtil.getHomeMode(this, cam.getDeviceSetting().getMode()));
            addRow(mBasicSettingData, SrcStringManager.SRC_devicesetting_device_volume, "");
        }
        if (cam.getPromptSoundSetting() != null) {
            mPromptInfo = addRow(mBasicSettingData, SrcStringManager.SRC_prompt_sounds, SettingUtil.getSwitchState(this, cam.getPromptSoundSetting().isEnabled()));
        }
        if (cam.getDateFormatSetting() != null) {
            mDateFormatInfo = addRow(mBasicSettingData, SrcStringManager.SRC_deviceSetting_dateFormatter, SettingUtil.getOSDDateFormat(this, cam.getDateFormatSetting().getDateFormat()));
        }
        if (cam.getAlarmSetting() != null) {
            addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_Motion_detection_management, "");
        }
        if (cam.getRecordManager() != null) {
            mTimeRecordManagerItemInfo = addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_Time_recording_management,
                    SettingUtil.getSwitchState(this, cam.getRecordManager().isTimeRecordEnabled()));
        }
        // These checks search the merged JSON text, not the model, for the quoted key. A quoted
        // name matches the key itself but not a longer key that merely contains it.
        if (mRemoteJson.contains("\"TfcardManager\"")) {
            addRow(mAdvancedSettingData, SrcStringManager.SRC_devSettings_deviceStorage, "");
        }
        if (mRemoteJson.contains("\"flipEnabled\"") || mRemoteJson.contains("\"mirrorEnabled\"")) {
            addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_screen_inversion, "");
        }
        // Zero or a negative mode means no row. A mode of 50, for example, shows as "50HZ", and
        // handleVideoRate parses the number back out of the choice value, not out of this text.
        if (cam.getPowerLineFrequencyMode() > 0) {
            mVideoRateItemInfo = addRow(mAdvancedSettingData, SrcStringManager.SRC_devSetting_acquisition, cam.getPowerLineFrequencyMode() + "HZ");
        }
        if (mRemoteJson.contains("\"FisheyeSetting\"")) {
            addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_Video_center_correction, "");
        }
        if (mRemoteJson.contains("\"devCoverSetting\"")) {
            addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_privacy_set, "");
        }
        if (mRemoteJson.contains("\"videoManager\"")) {
            mVideoManagerItemInfo = addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_Video_image_settings, "");
        }
        if (cam.getWirelessManager() != null) {
            addRow(mPasswordSettingData, SrcStringManager.SRC_deviceSetting_Equipment_WIFI, "");
        }
    }

    private void handleScreenInversion() {
        Bundle bundle = new Bundle();
        // Both sub-screens of this kind get a JSON snapshot of the model taken at this moment, so
        // edits made there come back only through onActivityResult.
        bundle.putInt("act_type", DeviceSettingManagerActivity.TYPE_ACT_VIDEO_REVERSE);
        bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
        bundle.putSerializable("device_info", mDeviceInfo);
        Intent intent = new Intent(this, DeviceSettingManagerActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_VIDEO_REVERSE);
    }

    private void handleVideoSetting() {
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", DeviceSettingManagerActivity.TYPE_ACT_VIDEO_MANAGER);
        bundle.putSerializable("device_info", mDeviceInfo);
        bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
        Intent intent = new Intent(this, DeviceSettingManagerActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_VIDEO_SETTING);
    }

    private void handleVideoRate() {
        mDialogFragment.clearAdapter();
        // Labels carry the unit, values are the bare numbers: picking "60HZ" yields "60", which is
        // parsed to 60 and shown again as "60HZ".
        mDialogFragment.addContentItem("50HZ", "50");
        mDialogFragment.addContentItem("60HZ", "60");
        mRemoteInfo.getIPCam().getPowerLineFrequencyMode();
        // The current mode is turned into a string so the dialog can preselect the matching value;
        // a mode other than 50 or 60 matches neither item.
        showChoice(mDialogFragment, String.valueOf(mRemoteInfo.getIPCam().getPowerLineFrequencyMode()), (v, value, position) -> {
            mRemoteInfo.getIPCam().setPowerLineFrequencyMode(Integer.parseInt(value));
            updateItem(mVideoRateItemInfo, value + "HZ");
        });
    }

    private void handleDeviceStorage() {

        // Storage cannot be opened while a time synchronization step is pending; a toast is shown
        // instead and nothing is started.
        if (mSettingSetup == SETTING_SETUP_TIMESYNC) {
            JAToast.show(SingleSettingActivityV2.this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }

        // Cleared before leaving for the storage screen, as the time record and Wi-Fi paths also
        // do.
        mIsResponseUpdateUI = false;

        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", mDeviceInfo);
        Intent intent = new Intent(this, TFCardSettingActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_TFCARD_FORMAT);
    }

    private void handleVideoCenterCorrection() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", mDeviceInfo);
        bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
        Intent intent = new Intent(this, AdjustCoordinateActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_COORDINATE);
    }

    private void handleTimeRecord(SettingItemInfo itemInfo, int postion) {
        if (mVideoSettingEnable) {
            // With the record settings shown inline the row is a switch of timed recording.
            mRemoteInfo.getIPCam().getRecordManager();
            // The row's switch state is copied into the model here and is only sent when the
            // settings are saved.
            mRemoteInfo.getIPCam().getRecordManager().setTimeRecordEnabled(itemInfo.isCheckBoxEnable());
        } else {
            // Otherwise a separate screen edits timed recording, and its answer comes back under
            // REQUEST_CODE_TIME_RECODE.
            mIsResponseUpdateUI = false;
            Bundle bundle = new Bundle();
            bundle.putInt("act_type", DeviceSettingManagerActivity.TYPE_ACT_TIME_RECORD);
            bundle.putSerializable("device_info", mDeviceInfo);
            bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
            Intent intent = new Intent(this, DeviceSettingManagerActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_TIME_RECODE);
        }
    }

    private void handleMotionDetection(SettingItemInfo itemInfo, int postion) {
        if (mVideoSettingEnable) {
            // With the record settings shown inline the row is a switch of motion detection.
            mRemoteInfo.getIPCam().getAlarmSetting();
            mRemoteInfo.getIPCam().getAlarmSetting().getMotionDetection().setEnabled(itemInfo.isCheckBoxEnable());
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device_info", mDeviceInfo);
            bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
            // This screen also gets the raw device JSON next to the serialized model; its result
            // is read under "result_info" rather than "remote_json".
            bundle.putString("remote_source_json", mDeviceInfoJson);
            Intent intent = new Intent(this, DeviceMotionSettingManagerActivity.class);
            intent.putExtras(bundle);
            // Request code 14 is the literal that onActivityResult matches for this screen's
            // result.
            startActivityForResult(intent, 14);
        }
    }

    private void handleDeviceVolume() {
        Bundle bundle = new Bundle();
        // The volume screen gets the model itself as a Serializable, not as JSON, and answers with
        // bare input and output levels.
        bundle.putSerializable("remote_info", mRemoteInfo);
        Intent intent = new Intent(this, AudioVolumeActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_TIME_VOLUME);
    }

    private void handleDateFormat() {
        mDialogFragment.clearAdapter();
        // Each item shows localized text but stores the format code, and the code is what is
        // written into the model and later sent.
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "YYYYMMDD"), "YYYYMMDD");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "MMDDYYYY"), "MMDDYYYY");
        mDialogFragment.addContentItem(SettingUtil.getOSDDateFormat(this, "DDMMYYYY"), "DDMMYYYY");
        mRemoteInfo.getIPCam().getDateFormatSetting();
        // The current code preselects its item; the pick updates the model first, then the row
        // text, both from the same code.
        showChoice(mDialogFragment, mRemoteInfo.getIPCam().getDateFormatSetting().getDateFormat(), (v, value, position) -> {
            mRemoteInfo.getIPCam().getDateFormatSetting().setDateFormat(value);
            updateItem(mDateFormatInfo, SettingUtil.getOSDDateFormat(this, value));
        });
    }


    private void handleHomeMode() {
        mDialogFragment.clearAdapter();
        // Stored values are the literal strings "inside" and "outside"; the row text comes from
        // SettingUtil for the chosen value.
        mDialogFragment.addContentItem(SettingUtil.getHomeMode(this, "inside"), "inside"); //inside
        mDialogFragment.addContentItem(SettingUtil.getHomeMode(this, "outside"), "outside"); //outside
        mRemoteInfo.getIPCam().getDeviceSetting();
        // A new mode is sent at once; the reply closes the screen (SETTING_SETUP_HOMEMODE).
        showChoice(mDialogFragment, mRemoteInfo.getIPCam().getDeviceSetting().getMode(), (v, value, position) -> {
            mRemoteInfo.getIPCam().getDeviceSetting().setMode(value);
            updateItem(mHomeModeInfo, SettingUtil.getHomeMode(this, value));
            // The step marker is set and the loading dialog shown before sending, so the reply can
            // be matched to this step.
            mSettingSetup = SETTING_SETUP_HOMEMODE;
            mSettingLoadingDialog.show();
            setDeviceData();
        });
    }


    /**
     * True inserts the record sub-rows after the record-setting row and false removes them. The
     * basic list and the adapter data are edited separately because either may lack that row; -1
     * from indexOf skips that side.
     */
    private void handleVideoSetting(boolean isManagerVideo) {
        int videoSignIndex = -1;
        if (mBasicSettingData != null && !mBasicSettingData.isEmpty()) {
            videoSignIndex = mBasicSettingData.indexOf(mVideoSettingItemInfo);
        }

        int adapterVideoSignIndex = mAdapter.getData().indexOf(mVideoSettingItemInfo);

        if (isManagerVideo) {

            for (int index = 0; index < mVideoSettingList.size(); index++) {
                SettingItemInfo itemInfo = mVideoSettingList.get(index);

                if (videoSignIndex > -1 && mBasicSettingData != null
                        && !mBasicSettingData.contains(itemInfo)) {
                    // Offset index + 1 keeps the sub-rows contiguous and in list order: with the
                    // header at 4, three rows land at 5, 6 and 7; a row already present is not
                    // added twice.
                    mBasicSettingData.add(videoSignIndex + index + 1, itemInfo);
                }

                if (adapterVideoSignIndex > -1 && !mAdapter.getData().contains(itemInfo)) {
                    mAdapter.getData().add(adapterVideoSignIndex + index + 1, itemInfo);
                    // Each insert is reported at its own position so the adapter animates rows in
                    // the same order as the data.
                    mAdapter.notifyItemInserted(adapterVideoSignIndex + index + 1);
                }
            }
        } else {
            for (int index = 1; index < mVideoSettingList.size() + 1; index++) {
                SettingItemInfo itemInfo = mVideoSettingList.get(index - 1);
                if (videoSignIndex > -1 && mBasicSettingData != null) {
                    mBasicSettingData.remove(itemInfo);
                }

                if (adapterVideoSignIndex > -1 && mAdapter.getData().remove(itemInfo)) {
                    // Every removal is reported at header + 1 because the next sub-row shifts into
                    // that slot: with the header at 4, rows at 5, 6, 7 are each removed from 5; a
                    // row not in the data is not reported.
                    mAdapter.notifyItemRemoved(adapterVideoSignIndex + 1);
                }
            }
        }
    }

    /**
     * Returns the first reply with up to nine IPCam sections filled in from the second, each only
     * when the first lacks it. Any parse failure, such as a missing IPCam object, returns
     * mFirstDeviceInfo unchanged.
     */
    private String mergeDeviceInfo() {
        String remote = mFirstDeviceInfo;
        try {
            JSONObject resultJson = new JSONObject(mFirstDeviceInfo);
            JSONObject resultObject = resultJson.getJSONObject("IPCam");
            JSONObject secondResultJson = new JSONObject(mSecondDeviceInfo);
            JSONObject secondResultObject = secondResultJson.getJSONObject("IPCam");

            if (!resultObject.has("FisheyeSetting") && secondResultObject.has("FisheyeSetting")) {
                resultObject.put("FisheyeSetting", secondResultObject.get("FisheyeSetting"));
            }
            if (!resultObject.has("AlarmSetting") && secondResultObject.has("AlarmSetting")) {
                resultObject.put("AlarmSetting", secondResultObject.get("AlarmSetting"));
            }
            if (!resultObject.has("RecordManager") && secondResultObject.has("RecordManager")) {
                resultObject.put("RecordManager", secondResultObject.get("RecordManager"));
            }
            if (!resultObject.has("powerLineFrequencyMode") && secondResultObject.has("powerLineFrequencyMode")) {
                resultObject.put("powerLineFrequencyMode", secondResultObject.get("powerLineFrequencyMode"));
            }
            if (!resultObject.has("TfcardManager") && secondResultObject.has("TfcardManager")) {
                resultObject.put("TfcardManager", secondResultObject.get("TfcardManager"));
            }
            if (!resultObject.has("WirelessManager") && secondResultObject.has("WirelessManager")) {
                resultObject.put("WirelessManager", secondResultObject.get("WirelessManager"));
            }

            if (!resultObject.has("videoManager") && secondResultObject.has("videoManager")) {
                resultObject.put("videoManager", secondResultObject.get("videoManager"));
            }
            if (!resultObject.has("devCoverSetting") && secondResultObject.has("devCoverSetting")) {
                resultObject.put("devCoverSetting", secondResultObject.get("devCoverSetting"));
            }
            if (!resultObject.has("Lte") && secondResultObject.has("Lte")) {
                resultObject.put("Lte", secondResultObject.get("Lte"));
            }
            // Put back under IPCam before serializing so the outer object carries the merged
            // sections.
            resultJson.put("IPCam", resultObject);
            remote = resultJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remote;
    }

    @Override
    protected boolean handleRemoteInfo(String remoteInfo) {
        // The first reply is only stored, and a second setup request is sent on the same
        // connection and channel; false is returned for it, true only once the merge is done.
        if (mFirstDeviceInfo == null) {
            mFirstDeviceInfo = remoteInfo;
            String auth = "";
            // Saved credentials are used unless the verify string is empty or exactly "admin:", in
            // which case user "admin" with an empty password is sent.
            if (!TextUtils.isEmpty(mDeviceInfo.getVerify()) && !"admin:".equals(mDeviceInfo.getVerify())) {
                DeviceCommand.getSetupData(mConnectKey, mCurrentChannel, auth, mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd(), mCommandListener);
            } else {
                DeviceCommand.getSetupData(mConnectKey, mCurrentChannel, auth, "admin", "", mCommandListener);
            }
            return false;
        }
        if (mRemoteInfo != null) {
            try {
                // If a model was already parsed, its current serialized form replaces the stored
                // first reply, so edits made so far win over the raw reply in the merge.
                mFirstDeviceInfo = JAGson.getInstance().toJson(mRemoteInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSecondDeviceInfo = remoteInfo;
        // mRemoteJson holds the merged text that the key checks in handleListData search.
        mRemoteJson = mergeDeviceInfo();
        return true;
    }


    @Override
    protected void setDeviceData() {
        if (null != mRemoteInfo) {
            // The keyword is set on the shared model itself, so it stays "set" in every later
            // serialization of mRemoteInfo.
            mRemoteInfo.setKeyword("set");
            mRemoteInfo.getIPCam().getDeviceSetting();
            // The whole model is sent in one message; when no model has been parsed, nothing is
            // sent.
            ConnectCtxsHelper.sendRemoteData(mConnectKey, mCurrentChannel, JAGson.getInstance().toJson(mRemoteInfo));
        }
    }

    @Override
    protected void handleSaveSuccess() {
        super.handleSaveSuccess();
        if (mVideoService != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ja_key_connect_message", mConnectKey);
            // Receivers get the connection key plus 1 when the video service row is checked or -1
            // when it is not; with no such row no broadcast goes out.
            bundle.putInt("ja_key_video_service_state", mVideoService.isCheckBoxEnable() ? 1 : -1);
            Intent intent = new Intent("ja_key_video_service");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TFCARD_FORMAT && resultCode == Activity.RESULT_OK) {
            // Only a successful return from the storage screen sets this flag; a cancel leaves it
            // as it was.
            isUseFormatTFCard = true;
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            // The motion screen answers under "result_info"; a parse failure keeps the previous
            // model.
            String response = data.getExtras().getString("result_info");
            try {
                mRemoteInfo = JAGson.getInstance().fromJson(response, SearchResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_PROMPT_TONE && resultCode == Activity.RESULT_OK) {
            String response = data.getExtras().getString("remote_json");
            try {
                mRemoteInfo = JAGson.getInstance().fromJson(response, SearchResult.class);
                mRemoteInfo.getIPCam().getPromptSoundSetting();
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the row is left as it was, so it never reads from a model
                // that failed to load.
                return;
            }
            updateItem(mPromptInfo, SettingUtil.getSwitchState(this, mRemoteInfo.getIPCam().getPromptSoundSetting().isEnabled()));
        } else if (requestCode == REQUEST_CODE_VIDEO_REVERSE && resultCode == Activity.RESULT_OK) {
            String response = data.getExtras().getString("remote_json");
            try {
                mRemoteInfo = JAGson.getInstance().fromJson(response, SearchResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_TIME_RECODE && resultCode == Activity.RESULT_OK) {
            String response = data.getExtras().getString("remote_json");

            boolean timeRecordShown = false;
            try {
                mRemoteInfo = JAGson.getInstance().fromJson(response, SearchResult.class);

                // The new model is taken in first; the row is then updated only in screen mode,
                // when the row exists and the adapter is ready.
                if (mVideoSettingEnable || mTimeRecordManagerItemInfo == null || mAdapter == null) {
                    return;
                }

                List<SettingItemInfo> dataList = mAdapter.getData();
                for (int index = 0; index < dataList.size(); index++) {
                    // Rows are matched by title, since the adapter may hold a different object
                    // than the stored row; a parse failure leaves timeRecordShown false, so
                    // nothing is updated.
                    if (dataList.get(index).getTitle().equals(mTimeRecordManagerItemInfo.getTitle())) {
                        mRemoteInfo.getIPCam().getRecordManager();
                        timeRecordShown = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (timeRecordShown) {
                updateItem(mTimeRecordManagerItemInfo, SettingUtil.getSwitchState(this, mRemoteInfo.getIPCam().getRecordManager().isTimeRecordEnabled()));
            }
        } else if (requestCode == REQUEST_CODE_COORDINATE && resultCode == Activity.RESULT_OK) {
            String response = data.getStringExtra("remote_json");
            // These three screens hand their JSON to updateUI with false instead of parsing it
            // here.
            updateUI(response, false);
        } else if (requestCode == REQUEST_CODE_PRIVACY_MASK && resultCode == Activity.RESULT_OK) {
            String response = data.getStringExtra("remote_json");
            updateUI(response, false);
        } else if (requestCode == REQUEST_CODE_VIDEO_SETTING && resultCode == Activity.RESULT_OK) {
            String response = data.getExtras().getString("remote_json");
            updateUI(response, false);
        } else if (requestCode == REQUEST_CODE_TIME_VOLUME && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            mSetVolume = true;
            if (bundle != null) {
                // -1 is the default for a missing key, so only levels of 0 or more are written
                // into the device setting; each level is applied on its own.
                int inputValue = bundle.getInt("input_value", -1);
                int outputValue = bundle.getInt("output_value", -1);

                if (inputValue >= 0) {
                    mRemoteInfo.getIPCam().getDeviceSetting();
                    mRemoteInfo.getIPCam().getDeviceSetting().setInputVolume(inputValue);
                }

                if (outputValue >= 0) {
                    mRemoteInfo.getIPCam().getDeviceSetting();
                    mRemoteInfo.getIPCam().getDeviceSetting().setOutputVolume(outputValue);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, SettingItemInfo itemInfo, int postion) {
        super.onItemClick(view, itemInfo, postion);
        // Rows are told apart by comparing their titles with the same localized strings
        // handleListData used, so a title change must be made in both places.
        if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_dateFormatter))) {
            handleDateFormat();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_prompt_sounds))) {//提示音
            handlePrompt();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_volume))) {//设备音量
            handleDeviceVolume();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_mode_select))) {//模式选择
            handleHomeMode();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Motion_detection_management))) {//移动侦测管理
            handleMotionDetection(itemInfo, postion);
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Time_recording_management))) {//定时录像管理
            handleTimeRecord(itemInfo, postion);
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceStorage))) {//设备存储
            handleDeviceStorage();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_screen_inversion))) {//屏幕反转
            handleScreenInversion();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_acquisition))) {//采集率
            handleVideoRate();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_center_correction))) {//视频中心修正
            handleVideoCenterCorrection();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set))) {//隐私设置
            handlePrivacySetting();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Video_image_settings))) {//视频图像设置
            // Calls the overload with no arguments, which opens the video manager screen; the
            // boolean overload handles the record switch.
            handleVideoSetting();
        } else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_Equipment_WIFI))) {
            handleEquipmentWifi();
        }
    }

    private void handleEquipmentWifi() {

        Bundle bundle = new Bundle();
        // Cleared before the Wi-Fi screen starts; that screen is started without a request code,
        // so no result comes back here.
        mIsResponseUpdateUI = false;
        bundle.putSerializable("device_info", mDeviceInfo);
        mRemoteInfo.getIPCam().getWirelessManager();
        bundle.putString(DeviceWifiInfoActivity.BUNDLE_DEVICE_ID, mDeviceInfo.getDeviceEseeId());
        Intent intent = new Intent(this, DeviceWifiInfoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void handlePrompt() {
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", DeviceSettingManagerActivity.TYPE_ACT_PROMPT_TONE);
        bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
        bundle.putSerializable("device_info", mDeviceInfo);
        Intent intent = new Intent(this, DeviceSettingManagerActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_PROMPT_TONE);
    }

    private void handlePrivacySetting() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", mDeviceInfo);
        bundle.putString("remote_json", JAGson.getInstance().toJson(mRemoteInfo));
        Intent intent = new Intent(this, PrivacyMaskActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_PRIVACY_MASK);
    }

    /**
     * Checks exactly one sub-row: the first when the state is true, the second when false. For
     * example, with three rows and false, only index 1 ends up checked; an empty or null list is
     * left alone.
     */
    private void processVideoSettingSubItemStatus(boolean videoSettingState) {
        if (mVideoSettingList != null && !mVideoSettingList.isEmpty()) {
            int enableIndex = videoSettingState ? 0 : 1;
            for (int index = 0; index < mVideoSettingList.size(); index++) {
                mVideoSettingList.get(index).setCheckBoxEnable(index == enableIndex);

            }
        }
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo itemInfo, int postion) {
        super.onCheckBoxChange(view, itemInfo, postion);
        // The row's checkbox state has already changed by the time this is read, so it is the new
        // state.
        boolean videoSettingState = itemInfo.isCheckBoxEnable();

        // Only the record-setting row inserts or removes sub-rows; other switches stop after the
        // base handling.
        if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_record_setting))) {
            handleVideoSetting(videoSettingState);
        }
    }

    @Override
    protected boolean isSettingChange() {
        // Only in inline mode, with the record row present and no change seen by the base check,
        // is the record switch checked as an extra change.
        if (mVideoSettingEnable && mVideoSettingItemInfo != null && !super.isSettingChange()) {
            //启动保存时
            if (!mVideoSettingItemInfo.isCheckBoxEnable()) {
                try {
                    mRemoteInfo.getIPCam().getRecordManager();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the model cannot be read, for example when it is null, the base answer is
                    // used.
                    return super.isSettingChange();
                }
                // Recording switched off while timed recording is still on is a change to save.
                return mRemoteInfo.getIPCam().getRecordManager() != null && mRemoteInfo.getIPCam().getRecordManager().isTimeRecordEnabled();
            }
        }
        return super.isSettingChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the row references and empties the sub-row list once the activity is gone.
        mVideoSettingItemInfo = null;
        if (mVideoSettingList != null) {
            mVideoSettingList.clear();
            mVideoSettingList = null;
        }
    }
}
