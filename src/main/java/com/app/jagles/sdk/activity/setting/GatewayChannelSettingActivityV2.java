/*
 * Shows and edits the settings of one channel of a gateway device, picked by the channel index
 * passed in the launching intent. It loads the channel config through DeviceCommand. Every reply
 * goes through updateUI, which sorts it into a delete confirmation, a dropped "1.0.3" version
 * reply, a signal-test result, or the base class's handling. The shared field mSettingSetup
 * records which operation is waiting: 1 save (and rename), 2 firmware upgrade, 5 delete, 6 signal test.
 * SettingTimer clears it after 60 seconds. Sub-screens are opened with request codes 18, 21, 23
 * and 24, and their results return through onActivityResult.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.resources.ColorRes;
import app.resources.ViewIds;
import app.resources.core.remote.command.DeviceCommand;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.activity.storage.UserCache;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.DeviceSignalSettingDialog;
import com.app.jagles.sdk.dialog.ListDialogFragment;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.utils.LimitStringTool;
import com.app.jagles.sdk.utils.SettingUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayChannelSettingActivityV2 extends DeviceSettingActivity
        implements DeviceSignalSettingDialog.DialogBtnListener {
    private static final String TAG = GatewayChannelSettingActivityV2.class.getSimpleName();
    public static final String BUNDLE_DEVICE_CHANNEL = "device_channel";
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_REMOTE_INFO = "remote_info";
    /**
     * Local broadcast action sent after a successful delete. Its extra under
     * KEY_ACTION_DELETE_CHANNEL holds the deleted channel index.
     */
    public static final String ACTION_DELETE_CHANNEL = "delete_channel";
    public static final String KEY_ACTION_DELETE_CHANNEL = "key_delete_channel";

    /**
     * Values for mSettingSetup. SETTING_SETUP_NORMAL means no operation is waiting, and the timer, the dismiss
     * listener and each completed reply reset it to that.
     */
    private static final int SETTING_SETUP_DELETE = 5;
    private static final int SETTING_SETUP_SIGNAL = 6;

    private ListDialogFragment mListDialog;
    private CameraInfo mCameraInfo;
    private DeviceSignalSettingDialog mSignalDialog;
    private AlertDialog mUpgradeDialog, mDeleteDialog;
    private UserCache mUserCache;

    private SettingItemInfo mDeleteChannelInfo;
    private SettingItemInfo mChannelNameInfo;
    private SettingItemInfo mUpgradeItemInfo;
    private SettingItemInfo mMotionSensitivityInfo;
    private SettingItemInfo mWorkModeInfo;
    private SettingItemInfo mIRCutFilterItemInfo;

    /**
     * Only read in onClickSave. While it is true, save clicks return at once without sending
     * anything.
     */
    private boolean mChangingName;
    private boolean mIsAddPirItem;
    /**
     * Passed unchanged to PIRScheduleActivity as "push_enable".
     */
    private boolean mPushEnable;
    private boolean mDevCoverSetting;
    /**
     * Only together with mIsAddPirItem does it let handleSaveSuccess build the "ja_key_pir"
     * intent.
     */
    private boolean mPirSchedulesEmpty;
    /**
     * Pattern "0.0" always keeps exactly one decimal place, so 3.14 formats as "3.1" and 2 as
     * "2.0".
     */
    private DecimalFormat mDecimalFormat;

    public static final String LOW_POWER_WORK_MODE="lowPowerMode";
    public static final String NORMAL_WORK_MODE="normalMode";

    public static final String NONE = "none";
    //移动侦测
    public static final String MOTION = "motion";
    //低电量
    public static final String BATTERY = "BATTERY";
    /**
     * Built in initView with a 60 s span and 1 s ticks. One instance is shared by every pending
     * operation.
     */
    private SettingTimer mSettingTimer;

    /**
     * Timeout for the operation in mSettingSetup. Only onFinish does any work, because onTick is
     * empty.
     */
    private class SettingTimer extends CountDownTimer {

        public SettingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // SETTING_SETUP_NORMAL means the operation already completed or was cancelled, so a late timeout
            // reports nothing.
            if (mSettingSetup == SETTING_SETUP_NORMAL) {
                return;
            }
            // For a signal test that is still waiting, the open dialog changes from its testing
            // state to its results state with a "test again" button.
            if (mSettingSetup == SETTING_SETUP_SIGNAL && mSignalDialog != null) {
                mSignalDialog.titleTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_Test_results));
                mSignalDialog.dialogBottomBtn.setText(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_test_again));
                mSignalDialog.dialogTitleLine.setVisibility(View.INVISIBLE);
                mSignalDialog.dialogContentLl.setVisibility(View.INVISIBLE);
                mSignalDialog.dialogTitleLine.setVisibility(View.VISIBLE);
                mSignalDialog.dialogMiddleTv.setVisibility(View.VISIBLE);
                mSignalDialog.dialogMiddleTv.setText(SrcStringManager.SRC_devicesetting_Device_signal_Test_results_failed);
            }

            // The timeout toast appears 500 ms after the rest of the timeout handling.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupTimeout));
                    mSettingFailTipToast.show();
                }
            }, 500);
            // The step is cleared before dismiss. The dismiss listener also clears it and cancels
            // this timer, so both paths end in the same state.
            mSettingSetup = SETTING_SETUP_NORMAL;
            mSettingLoadingDialog.dismiss();
        }
    }

    @Override
    protected void getData() {
        // mCurrentIndex is the channel number when the device needs pre-connect and 0 otherwise,
        // as set in initView. mCurrentChannel is always sent as well.
        DeviceCommand.getChannelConfig(mDeviceInfo.getDeviceConnectKey(), mCurrentIndex,
                "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd(),mCurrentChannel, mCommandListener);
    }

    @Override
    protected void handleListData() {
        // Each section list is cleared and then given back its title item, so repeated calls never
        // duplicate rows. The time and password sections stay empty.
        super.handleListData();
        mDeviceInfoData.clear();
        mDeviceInfoData.add(mDeviceInfoTitle);
        mBasicSettingData.clear();
        mBasicSettingData.add(mBasicSettingTitle);
        mTimeSettingData.clear();
        mAdvancedSettingData.clear();
        mAdvancedSettingData.add(mAdvancedSettingTitle);
        mPasswordSettingData.clear();
        // The channel name row is item type 1 and is edited in place. onClickSave and
        // isSettingChange read its edit content.
        mChannelNameInfo = SettingItemRecyclerAdapter.addItem(1, getSourceString(SrcStringManager.SRC_device_nick_designation), mCameraInfo.getName());
        mChannelNameInfo.setEnablePadding(true);
        // The limit here matches the 30 checked by LimitStringTool in onClickSave.
        mChannelNameInfo.setContentMaxLength(30);
        mDeviceInfoData.add(mChannelNameInfo);
        getSourceString(SrcStringManager.SRC_devicesetting_device_model);
        mRemoteInfo.getPage().getDeviceInfo();
        // Then a row for each setting the channel's camera answered with.
        SearchResult.PageData page = mRemoteInfo.getPage();
        SearchResult.DeviceBlock device = page.getDeviceInfo() != null ? page.getDeviceInfo() : new SearchResult.DeviceBlock();
        mDeviceInfoData.add(SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_devicesetting_device_model), device.getModel()));
        mUpgradeItemInfo = addRow(mDeviceInfoData, SrcStringManager.SRC_devSettings_deviceUpdate, device.getVersion());
        addRow(mBasicSettingData, SrcStringManager.SRC_devicesetting_Device_signal_detection, "");
        if (page.getMediaInfo() != null) {
            addRow(mBasicSettingData, SrcStringManager.SRC_devicesetting_device_volume, "");
            mIRCutFilterItemInfo = addRow(mBasicSettingData, SrcStringManager.SRC_mode, SettingUtil.getIRCutFilterValue(this, page.getMediaInfo().getMode()));
        }
        if (page.getRecordInfo() != null) {
            addSwitch(SrcStringManager.SRC_record, page.getRecordInfo().isEnabled());
        }
        SearchResult.AlarmInfo alarm = page.getAlarmInfo();
        if (alarm != null) {
            mPushEnable = alarm.isPushEnabled();
            addSwitch(SrcStringManager.SRC_push, alarm.isPushEnabled());
            addSwitch(SrcStringManager.SRC_devSetting_motion_tips, alarm.isToneEnabled());
            mMotionSensitivityInfo = addRow(mBasicSettingData, SrcStringManager.SRC_alarmMessage_msgType_sensitivity, SettingUtil.getMotionSensitivity(this, alarm.getSensitivity()));
            mIsAddPirItem = alarm.getPir() != null;
            if (mIsAddPirItem) {
                mPirSchedulesEmpty = alarm.getPir().getSelectedIds() == null || alarm.getPir().getSelectedIds().isEmpty();
                addRow(mAdvancedSettingData, SrcStringManager.SRC_deviceSetting_Alarm_Settings, "");
            }
        }
        if (page.getWorkMode() != null) {
            mWorkModeInfo = addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_operate_mode, getSourceString(LOW_POWER_WORK_MODE.equals(page.getWorkMode())
                    ? SrcStringManager.SRC_devicesetting_battery_low_power : SrcStringManager.SRC_devicesetting_power_mode));
        }
        mDevCoverSetting = mRemoteJson.contains("\"devCoverSetting\"");
        if (mDevCoverSetting) {
            addRow(mAdvancedSettingData, SrcStringManager.SRC_devicesetting_privacy_set, "");
        }
    }

    private void addSwitch(int title, boolean checked) {
        SettingItemInfo item = SettingItemRecyclerAdapter.addItem(3, getSourceString(title), "");
        item.setCheckBoxEnable(checked);
        mBasicSettingData.add(item);
    }

    @Override
    protected void updateUI(String data, boolean success) {
        // Delete confirmation path. The step is cleared as soon as a successful reply arrives,
        // even when hasOptionState rejects it and nothing else happens.
        if (success && mSettingSetup == SETTING_SETUP_DELETE) {
            mSettingSetup = SETTING_SETUP_NORMAL;
            if (hasOptionState(data)) {
                // The toast, the broadcast and finish() run on the main thread through
                // runOnUiThread, whatever thread delivered the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSettingLoadingDialog.dismiss();
                        Toast.makeText(GatewayChannelSettingActivityV2.this, getSourceString(SrcStringManager.SRC_devSetting_delete_channelDevice_success),
                                Toast.LENGTH_SHORT).show();
                        // broadcast that this channel was deleted
                        Intent intent = new Intent();
                        intent.setAction(ACTION_DELETE_CHANNEL);
                        // Listeners get the index of the removed channel, not its name.
                        intent.putExtra(KEY_ACTION_DELETE_CHANNEL, mCurrentChannel);
                        LocalBroadcastManager.getInstance(GatewayChannelSettingActivityV2.this).sendBroadcast(intent);
                        finish();
                    }
                });
            }
            return;
        }
        // A cheap text check comes before JSON parsing. Only a reply whose "Version" field is
        // exactly "1.0.3" is dropped. A reply containing "1.0.30" passes the contains check, fails
        // equals, and is handled normally. Parse errors are logged and fall through too.
        if (data.contains("1.0.3")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String version = jsonObject.getString("Version");
                if (!TextUtils.isEmpty(version) && version.equals("1.0.3")) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A signal result is recognised either by the waiting step or by the text "TestChannel".
        // This still routes a reply that arrives after the timeout or a cancel has cleared the
        // step.
        if (mSettingSetup == SETTING_SETUP_SIGNAL || data.contains("TestChannel")) {
            // 检测中判断
            if(hasOptionState(data))
                return;
            // The step is cleared and the timer cancelled before parsing, so a slow parse can no
            // longer trigger the timeout toast.
            mSettingSetup=SETTING_SETUP_NORMAL;
            mSettingTimer.cancel();
            checkSingle(data);
        }else {
            // Every other reply, including the remote JSON fed back from the privacy screen, goes
            // to the base class.
            super.updateUI(data, success);
        }
    }

    @Override
    protected void setDeviceData() {
        // The base class fills in the shared device data first, before this channel-specific step.
        super.setDeviceData();
        if(mRemoteInfo != null && mRemoteInfo.getPage()!=null){
            mRemoteInfo.getPage().getDeviceSetting();
            mRemoteInfo.setMethod("set");
            ConnectCtxsHelper.sendRemoteData(mDeviceInfo.getDeviceConnectKey(), mCurrentIndex, JAGson.getInstance().toJson(mRemoteInfo));
        }
    }

    @Override
    protected void handleSaveSuccess() {
        // Runs only when a PIR item was added and its schedule list is not empty. The intent
        // carries the connect key and the channel index.
        if (mIsAddPirItem && !mPirSchedulesEmpty) {
            Intent intent = new Intent("ja_key_pir");
            intent.putExtra("ja_key_connect_message", mDeviceInfo.getDeviceConnectKey());
            intent.putExtra("ja_key_pir_index", mCurrentChannel);
            mRemoteInfo.getPage().getAlarmInfo();
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onCheckBoxChange(View checkView, SettingItemInfo item, int index) {
        // Dispatch compares item titles with localized strings. Rows must therefore be built with
        // the same getSourceString values, or no branch matches.
        super.onCheckBoxChange(checkView, item, index);
        item.isCheckBoxEnable();
        if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_record))) {
            mRemoteInfo.getPage().getRecordInfo();
            mRemoteInfo.getPage().getRecordInfo().setEnabled(item.isCheckBoxEnable());
        } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_push))) {
            mRemoteInfo.getPage().getAlarmInfo();
            mRemoteInfo.getPage().getAlarmInfo().setPushEnabled(item.isCheckBoxEnable());
        }else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_motion_tips))) {
            mRemoteInfo.getPage().getAlarmInfo();
            mRemoteInfo.getPage().getAlarmInfo().setToneEnabled(item.isCheckBoxEnable());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens, for example while the
        // channel name is being edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initView() {
        super.initView();
        // The launching intent must carry extras. If the channel key is missing, channel 0 is
        // used.
        mCurrentChannel = getIntent().getExtras().getInt(BUNDLE_DEVICE_CHANNEL, 0);
        if(mDeviceInfo.isNeedPreConnect()) {
            mCurrentIndex = mCurrentChannel;
        } else {
            mCurrentIndex = 0;
        }
        // The channel number is used directly as an index into the device's camera list, so it
        // must be within that list's bounds.
        mCameraInfo = mDeviceInfo.getCameraList().get(mCurrentChannel);
        mUserCache = UserCache.getInstance(this);
        mDecimalFormat = new DecimalFormat("0.0");
        setBaseTitle(mCameraInfo.getName());
        mDeleteDialog = new AlertDialog(this);
        // 60 * 1000 ms gives the 60 s timeout shared by the save, upgrade, delete and signal
        // steps.
        mSettingTimer = new SettingTimer(60 * 1000, 1000);
        // Showing the loading dialog starts the timeout. Any step that shows the dialog is
        // therefore limited to 60 s without starting the timer itself.
        mSettingLoadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mSettingTimer.start();
            }
        });
        // However the loading dialog closes, the pending step and its timer are dropped together.
        mSettingLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mSettingTimer != null) {
                    mSettingTimer.cancel();
                }
                mSettingSetup = SETTING_SETUP_NORMAL;
            }
        });
    }

    @Override
    public void onItemClick(View view, final SettingItemInfo item, int position) {
        // The base class sees the click first. Rows here are then matched by localized title, the
        // same way as in onCheckBoxChange.
        super.onItemClick(view, item, position);
        if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_detection))) {
            showSignalDetectionDialog();
        } else if(item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_volume))){
            handleDeviceVolume();
        } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceUpdate))) {
            handleUpgrade();
        }else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_alarmMessage_msgType_sensitivity))) {
            handleMotionSensitivity();
        }else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_mode))) {
            handleMode();
        } else if(item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_operate_mode))) {
            handleWorkMode();
        }else if(item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_Alarm_Settings))){
            handleAlarmSetting();
        }else if(item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set))){
            handlePrivacySetting();
        }
    }

    private void handlePrivacySetting(){
        Bundle bundle=new Bundle();
        // The remote info goes in as a JSON string under "remote_json". The result under
        // REQUEST_CODE_PRIVACY_MASK returns JSON with the same key.
        bundle.putSerializable("device_info",mDeviceInfo);
        bundle.putString("remote_json",JAGson.getInstance().toJson(mRemoteInfo));
        bundle.putInt("bundle_channel_num", mCurrentChannel);
        Intent intent = new Intent(this, PrivacyMaskActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_PRIVACY_MASK);
    }

    private void handleAlarmSetting(){
        Intent intent = new Intent(GatewayChannelSettingActivityV2.this, PIRScheduleActivity.class);
        intent.putExtra(BUNDLE_DEVICE_INFO, mDeviceInfo);
        // The value under BUNDLE_DEVICE_CHANNEL here is mCurrentIndex, not mCurrentChannel, so it
        // is 0 unless the device needs pre-connect.
        intent.putExtra(BUNDLE_DEVICE_CHANNEL, mCurrentIndex);
        intent.putExtra(BUNDLE_REMOTE_INFO, mRemoteInfo);
        intent.putExtra("push_enable", mPushEnable);
        startActivityForResult(intent, REQUEST_CODE_ALARM_SETTING);
    }

    private void handleDeviceVolume(){
        Bundle bundle = new Bundle();
        // The result under REQUEST_CODE_TIME_VOLUME returns the chosen levels as "input_value"
        // and "output_value".
        bundle.putSerializable(BUNDLE_REMOTE_INFO,mRemoteInfo);
        Intent intent = new Intent(GatewayChannelSettingActivityV2.this, AudioVolumeActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_TIME_VOLUME);
    }

    private void handleMode(){
        if (mRemoteInfo!=null &&mRemoteInfo.getPage() != null ) {
            mRemoteInfo.getPage().getMediaInfo();
            final SearchResult.MediaInfo media = mRemoteInfo.getPage().getMediaInfo();
            choiceDialog().clearAdapter();
            for (String mode : media.getModes()) {
                mListDialog.addContentItem(SettingUtil.getIRCutFilterValue(this, mode), mode);
            }
            showChoice(mListDialog, media.getMode(), (v, value, position) -> {
                media.setMode(value);
                updateItem(mIRCutFilterItemInfo, SettingUtil.getIRCutFilterValue(this, value));
            });
        }
    }

    private void handleMotionSensitivity(){
        if (mRemoteInfo!=null &&mRemoteInfo.getPage() != null ) {
            mRemoteInfo.getPage().getAlarmInfo();
            final SearchResult.AlarmInfo alarm = mRemoteInfo.getPage().getAlarmInfo();
            choiceDialog().clearAdapter();
            for (String level : new String[]{"highest", "high", "normal", "low", "lowest"}) {
                mListDialog.addContentItem(SettingUtil.getMotionSensitivity(this, level), level);
            }
            showChoice(mListDialog, alarm.getSensitivity(), (v, value, position) -> {
                alarm.setSensitivity(value);
                updateItem(mMotionSensitivityInfo, SettingUtil.getMotionSensitivity(this, value));
            });
        }
    }

    private ListDialogFragment choiceDialog() {
        if (mListDialog == null) {
            mListDialog = new ListDialogFragment();
        }
        return mListDialog;
    }

    private void handleWorkMode(){
        Bundle bundle = new Bundle();
        // The row's displayed text is turned back into the integer code that WorkModeActivity
        // receives.
        bundle.putInt("work_mode",  getWorkMode( mWorkModeInfo.getContent()) );
        Intent intent = new Intent(GatewayChannelSettingActivityV2.this, WorkModeActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_WORK_MODE);
    }

    private int getWorkMode(String workMode){
        // Returns 1 only when the text equals the localized low-power label. Any other text,
        // including null, gives 0, because equals(null) is false.
        if(this.getSourceString(SrcStringManager.SRC_devicesetting_battery_low_power).equals(workMode)){
            return 1;
        }
        return 0;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled until the remote info and its page are loaded and the result is
        // RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (mRemoteInfo != null && mRemoteInfo.getPage() != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_ALARM_SETTING) {
                    this.mOperatePIRSetting = true;
                    if(data != null) {
                        // -1 is stored when the PIR screen did not return the value.
                        this.mPIRRecordDelay = data.getIntExtra("PIRRecordDelay", -1);
                        this.mPIRRecordTime = data.getIntExtra("PIRRecordDur", -1);
                        SearchResult.PirInfo serializableExtra = (SearchResult.PirInfo) data.getSerializableExtra("pir_info");
                        mRemoteInfo.getPage().getAlarmInfo();
                        mRemoteInfo.getPage().getAlarmInfo().setPir((SearchResult.PageOptions) serializableExtra);
                    }
                } else if (requestCode == REQUEST_CODE_TIME_VOLUME) {
                    Bundle bundle=data.getExtras();
                    if(bundle!=null){
                       int inputVolume=bundle.getInt("input_value",-1);
                       int outputVolume=bundle.getInt("output_value",-1);
                       // -1 means the level was not returned. If both levels are present, only the
                       // input branch runs.
                       if(inputVolume>=0){
                           mRemoteInfo.getPage().getMediaInfo();
                           mRemoteInfo.getPage().getMediaInfo().setInputVolume(inputVolume);
                       }else if(outputVolume>=0){
                           mRemoteInfo.getPage().getMediaInfo();
                           mRemoteInfo.getPage().getMediaInfo().setOutputVolume(outputVolume);
                       }
                    }
                }else if(requestCode == REQUEST_CODE_WORK_MODE){
                    if (data != null) {
                        int work_mode=data.getIntExtra("work_mode",0);
                        // 0 shows the power-mode label and any other value the low-power label,
                        // the reverse of getWorkMode.
                        if(work_mode==0){
                            mWorkModeInfo.setContent(this.getSourceString(SrcStringManager.SRC_devicesetting_power_mode));
                        }else{
                            mWorkModeInfo.setContent(this.getSourceString(SrcStringManager.SRC_devicesetting_battery_low_power));
                        }
                        // indexOf gives -1 when the row is no longer in the adapter's list. Only
                        // positive positions are refreshed.
                        int indexWorkMode = mAdapter.getData().indexOf(mWorkModeInfo);
                        if (indexWorkMode > 0) {
                            mAdapter.notifyItemChanged(indexWorkMode);
                        }
                        mRemoteInfo.getPage().getWorkMode();
                        mRemoteInfo.getPage().setWorkMode(work_mode == 0 ? NORMAL_WORK_MODE : LOW_POWER_WORK_MODE);
                    }

                }else if(requestCode == REQUEST_CODE_PRIVACY_MASK){
                    String remote_str = data.getStringExtra("remote_json");
                    // success is false, so the delete branch of updateUI is skipped and the JSON
                    // goes through the version and signal checks before reaching the base class.
                    updateUI(remote_str, false);

                }
            }
        }
    }

    /**
     * 升级
     */
    private void handleUpgrade() {
        // A red icon means a newer firmware was already found, so the dialog opens at once instead
        // of checking again.
        if (mUpgradeItemInfo.isRedIcon()) { // 显示升级提示栏，意味着发现新固件
            showUpgradeDialog();
        } else {
            checkFirmwareUpdate();
        }
    }

    /**
     * 去检查是否有固件升级
     */
    private void checkFirmwareUpdate() {
        if (mRemoteInfo != null && mRemoteInfo.getPage() != null) {
            mRemoteInfo.getPage().getDeviceInfo();
            // The device answers whether a newer firmware is there (its upgrade status).
            DeviceCommand.requestUpgradeStatus(mDeviceInfo.getDeviceConnectKey(), mCurrentIndex, "",
                    mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
        }
    }

    private void showUpgradeDialog() {
        // The dialog is created once and reused. Its texts and click listener are set again on
        // every show.
        if (mUpgradeDialog == null) {
            mUpgradeDialog = new AlertDialog(this);
        }
        mUpgradeDialog.show();
        mUpgradeDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_devSetting_deviceUpdate_tips_1));
        mUpgradeDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_me_temporary));
        mUpgradeDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
        mUpgradeDialog.confirmBtn.setTextColor(getResources().getColor(ColorRes.src_c1));
        mUpgradeDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View dialogView) {
                // Only the confirm button acts. Upgrade is SETTING_SETUP_UPGRADE, and showing the loading dialog
                // starts the 60 s timeout.
                if (dialogView.getId() == ViewIds.dialog_confirm_btn) {
                    Toast.makeText(GatewayChannelSettingActivityV2.this, getSourceString(SrcStringManager.SRC_devSetting_deviceUpdate_tips_2),
                            Toast.LENGTH_LONG).show();
                    DeviceCommand.upgradeFirmware(mDeviceInfo.getDeviceConnectKey(),mCurrentIndex,  mCurrentChannel,
                            "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
                    mSettingSetup = SETTING_SETUP_UPGRADE;
                    mSettingLoadingDialog.show();
                    isUseFirmwareUpdate = true;
                }
            }
        });
    }

    /**
     * 处理恢复出厂设置
     */
    @Override
    protected void handleReset() {
        // 删除通道
        handleDeleteChannel();
    }

    /**
     * 显示删除通道确认框
     */
    private void handleDeleteChannel() {
        // Without remote info no delete dialog is offered.
        if (mRemoteInfo == null) {
            return;
        }
        mDeleteDialog.show();
        // The channel is shown counting from 1, so channel index 0 appears as "1".
        mDeleteDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_devSetting_delete_channelDevcive)+(mCurrentChannel + 1));
        mDeleteDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
        mDeleteDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_delete));
        mDeleteDialog.confirmBtn.setTextColor(getResources().getColor(ColorRes.src_c11));
        // The confirm listener is replaced on every show, so only one delete action is ever
        // attached.
        mDeleteDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteDialog.dismiss();
                // The loading dialog is shown before the command is sent, which starts the timeout
                // for the delete.
                mSettingLoadingDialog.show();
                deleteChannel();
            }
        });
    }

    /**
     * 删除通道
     */
    private void deleteChannel() {
        DeviceCommand.deleteChannel(mDeviceInfo.getDeviceConnectKey(), mCurrentIndex,
                "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd(), mCurrentChannel);
        // Setting SETTING_SETUP_DELETE makes updateUI treat the next successful reply as the delete
        // confirmation.
        mSettingSetup = SETTING_SETUP_DELETE;
    }


    private void showSignalDetectionDialog() {
        // The dialog is created once, with this activity receiving its button clicks through
        // onClickBtn.
        if (mSignalDialog == null) {
            mSignalDialog = new DeviceSignalSettingDialog();
            mSignalDialog.setOnClickBtnListener(this);
        }
        mSignalDialog.show(getSupportFragmentManager(), "");
    }

    // 处理恢复点击"检测中" "重新检测" 按钮

    @Override
    public void onClickBtn(View view) {
        // The bottom button starts a test or runs it again. Every other button abandons the test.
        if (view.getId() == ViewIds.dialog_bottom_tv) {
            mSignalDialog.titleTv.setText("");
            mSignalDialog.dialogMiddleTv.setVisibility(View.VISIBLE);
            mSignalDialog.dialogTitleLine.setVisibility(View.INVISIBLE);
            mSignalDialog.dialogContentLl.setVisibility(View.INVISIBLE);
            mSignalDialog.dialogMiddleTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_Being_tested));
            mSignalDialog.dialogBottomBtn.setText(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_checking));
            // 正在检测中,防止重复发送
            if(mSettingSetup == SETTING_SETUP_SIGNAL) {
                return;
            }
            mSettingSetup = SETTING_SETUP_SIGNAL;
            DeviceCommand.testChannelSignal(mDeviceInfo.getDeviceConnectKey(), mCurrentIndex,
                    mCurrentChannel, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
            // The timer is started directly because no loading dialog is shown during a signal
            // test.
            mSettingTimer.start();
        } else {
            // Clearing the step means a late timeout stays silent. A later "TestChannel" reply is
            // still routed to checkSingle by updateUI.
            mSettingSetup = SETTING_SETUP_NORMAL;
            mSettingTimer.cancel();
        }
    }

    //检测网络
    private void checkSingle(final String data) {
        final SearchResult.NetworkInfo signal;
        try {
            // If the reply cannot be parsed into SearchResult, the dialog closes and a
            // setup-failed toast is posted to the handler.
            SearchResult mSearchResult =JAGson.getInstance().fromJson(data, SearchResult.class);
            mSearchResult.getPage().getSignalTest();
            signal = mSearchResult.getPage().getSignalTest();
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSignalDialog.dismiss();
                    JAToast.show(GatewayChannelSettingActivityV2.this, getSourceString(SrcStringManager.SRC_deviceSetting_setupFail));
                }
            });
            return;
        }
        // The dialog turns to the result: the signal strength the channel measured.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSettingSetup = SETTING_SETUP_NORMAL;
                mSettingTimer.cancel();
                mSignalDialog.titleTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_Test_results));
                mSignalDialog.dialogBottomBtn.setText(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_test_again));
                mSignalDialog.dialogMiddleTv.setVisibility(View.VISIBLE);
                mSignalDialog.dialogMiddleTv.setText((signal == null ? 0 : signal.getSignal()) + "%");
            }
        });
    }

    @Override
    protected void updateRecyclerView() {
        // The bottom reset button is restyled only once, on the first call that finds it hidden,
        // as a delete action in the warning color.
        if (mRestTv.getVisibility() != View.VISIBLE) {
            mRestTv.setVisibility(View.VISIBLE);
            mRestTv.setText(SrcStringManager.SRC_delete);
            mRestTv.setTextColor(getResources().getColor(ColorRes.src_c11));
        }
    }

    /**
     * 保存修改内容
     */
    @Override
    void onClickSave(View view) {
        // A null view skips name validation and goes straight to the base save.
        if (view != null) {
            // Clicks are ignored until the name row exists, and while mChangingName is true.
            if (mChannelNameInfo == null || mChangingName) {
                return;
            }
            // Surrounding spaces are trimmed first, so a name of only spaces counts as empty.
            String newName = mChannelNameInfo.getEditContent().trim();
            if (TextUtils.isEmpty(newName)) {
                Toast.makeText(this, getSourceString(SrcStringManager.SRC_channel_name_be_empty), Toast.LENGTH_SHORT).show();
                return;
            } else if (LimitStringTool.isMoreThanLimitCount(newName, 30)) {
                Toast.makeText(this, getSourceString(SrcStringManager.SRC_devSetting_name_length_not_more_than_15), Toast.LENGTH_SHORT).show();
                return;
            }
            mSettingLoadingDialog.show();
            // SETTING_SETUP_SAVE marks the save as waiting, and the loading dialog just shown starts its
            // timeout.
            mSettingSetup = SETTING_SETUP_SAVE;
            // The device keeps no channel name: a new one is the camera list's, handed to the
            // gateway's channel list, and the channel's settings are then saved as ever.
            if (!newName.equals(mCameraInfo.getName())) {
                mCameraInfo.setName(newName);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(GatewaySettingActivityV2.ACTION_UPDATE_LIST)
                        .putExtra(GatewaySettingActivityV2.KEY_ACTION_UPDATE_CHANNEL, mCurrentChannel)
                        .putExtra(GatewaySettingActivityV2.KEY_ACTION_UPDATE_DEVICE_NAME, newName));
            }
        }
        super.onClickSave(view);
    }

    @Override
    protected boolean isSettingChange() {
        // A non-blank trimmed name that differs from the camera's name counts as a change. For
        // example, "Cam1 " against "Cam1" does not. Otherwise the base class decides.
        if (mChannelNameInfo != null) {
            String newName = mChannelNameInfo.getEditContent().trim();
            if (!TextUtils.isEmpty(newName) && !newName.equals(mCameraInfo.getName())) {
                return true;
            }
        }
        return super.isSettingChange();
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before their references are cleared, and then all
        // cached rows and helpers are released.
        if (mSettingTimer != null) {
            mSettingTimer.cancel();
        }
        super.onDestroy();
        if (mDeleteDialog != null) {
            if (mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
            }
            mDeleteDialog = null;
        }
        if (mUpgradeDialog != null) {
            if (mUpgradeDialog.isShowing()) {
                mUpgradeDialog.dismiss();
            }
            mUpgradeDialog = null;
        }
        mSignalDialog = null;
        mListDialog = null;
        mDeleteChannelInfo = null;
        mChannelNameInfo = null;
        mUpgradeItemInfo = null;
        mMotionSensitivityInfo = null;
        mWorkModeInfo=null;
        mIRCutFilterItemInfo = null;
        mCameraInfo = null;
        mUserCache = null;
        mDecimalFormat = null;
    }
}
