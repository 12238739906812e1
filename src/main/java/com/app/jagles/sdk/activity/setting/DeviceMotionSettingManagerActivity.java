/*
 * Shows the motion-detection settings screen for one device. onCreate binds views, then initBase
 * reads the DeviceInfo extra and creates the voice helper. initView wires the list adapter, item
 * decoration, voice dialog and talk animation, and updateView parses the remote JSON extra into
 * mRemoteInfo. Row taps and checkbox toggles arrive through the adapter listeners and are told
 * apart by comparing row titles with localized strings; the duration choice goes through a reused
 * bottom dialog that answers in onSelected. On back, intentRemote serializes mRemoteInfo into the
 * activity result so the caller receives the current configuration.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.transfer.VirtualChannel;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.SettingItemDecoration;
import com.app.jagles.sdk.dialog.BottomListDialog;
import com.app.jagles.sdk.dialog.DeviceVoiceSettingDialog;
import com.app.jagles.sdk.dialog.ListDialogFragment;
import com.app.jagles.sdk.helper.VoiceRecordHelper;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.SettingUtil;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceMotionSettingManagerActivity extends BaseSettingActivity
        implements
        SettingItemRecyclerAdapter.OnItemClickListener,
        DeviceVoiceSettingDialog.OnTouchVoiceDialogListener,
        SettingItemRecyclerAdapter.OnCheckBoxChangeListener,
        BottomListDialog.SelectedListener {

    private final static String TAG = "DeviceVoicePush";
    /**
     * Used as the fragment tag when the duration dialog is shown, and checked again in onSelected
     * to recognize that dialog's answer.
     */
    private final static String TAG_RECORD_TIME = "DurationTime";

    @BindView(ViewIds.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(ViewIds.recycler_view)
    JARecyclerView mRecyclerView;
    @BindView(ViewIds.setting_device_voice_talk_fl)
    FrameLayout mTalkFl;
    @BindView(ViewIds.setting_device_voice_talk_iv)
    ImageView mTalkIv;

    private static final int WHAT_REFRESH_ON = 0;
    private static final int WHAT_REFRESH_OFF = 1;
    private boolean mIsSending;
    private boolean mVideoSettingEnable;

    private SearchResult mRemoteInfo;
    private DeviceInfo mDeviceInfo;
    private List<SettingItemInfo> mData;
    private VirtualChannel mVirtualChannel;
    private List<SettingItemInfo> mMotionItemList;
    private List<SettingItemInfo> mPushItemList;
    /** 是否支持人体检测 */
    private boolean isSupportHumanoid;
    private BottomListDialog mListDialog;
    private SettingItemInfo mDurItemInfo;
    private SettingItemInfo mMotionSensitivityInfo;

    private AnimationDrawable mTalkAnimDraw;
    private VoiceRecordHelper mVoiceHelper;
    private DeviceVoiceSettingDialog mVoiceSettingDialog;

    private final int mBufferSize = 4096;

    private List<SettingItemInfo> mVoiceItemList;
    private boolean isDefault;
    private SettingItemInfo mDefaultVoiceItemInfo;
    private SettingItemInfo mCustomVoiceItemInfo;

    private SettingItemRecyclerAdapter mAdapter;
    private SettingItemInfo mVoiceRecorder;
    private Handler mResendHandler;
    private ListDialogFragment mDialogFragment;

    private long mRecordTime;
    private int mTimeValue;
    /**
     * Extra keys. The device info is read in initBase and the remote JSON in updateView.
     * RESULT_INFO carries a serialized SearchResult both back to the caller and in from the cordon
     * screen's result.
     */
    public static final String BUNDLE_DEVICE_INFO = "device_info";
    public static final String BUNDLE_REMOTE_SOURCE_JSON = "remote_source_json";
    public static final String BUNDLE_REMOTE_JSON = "remote_json";
    public static final String BUNDLE_VOICE_TYPE = "voice_type";
    public static final String RESULT_INFO = "result_info";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the refresh calls below run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH_ON:
                    // 代码设置后，自动弹出刷新效果
                    mRefreshLayout.setRefreshing(true);
                    break;
                case WHAT_REFRESH_OFF:
                    // 去掉下拉刷新效果
                    mRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_device_motion_settting_manager);
        ButterKnife.bind(this);
        initBase();
        initView();
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached bottom dialog so the destroyed activity no longer keeps it.
        mListDialog = null;
    }

    private void initBase() {
        mVoiceHelper = VoiceRecordHelper.create();

        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_INFO);

        // Hides the image view of the base class's failure toast, so that toast on this screen
        // shows its text only.
        mSettingFailTipToast.getImageView().setVisibility(View.GONE);
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Motion_detection_management));
        mDialogFragment = new ListDialogFragment();
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnCheckBoxChangeListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The decoration asks each row of mData whether to pad and always draws dividers. mData is
        // created in updateView, which onCreate calls right after initView and before the list
        // first lays out.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int pos) {
                return mData.get(pos).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int pos) {
                return true;
            }
        }));

        // 初始化 dialog
        mVoiceSettingDialog = new DeviceVoiceSettingDialog();
        mVoiceSettingDialog.setOnTouchVoiceDialogListener(this);
        // Stops the talk animation and hides the talk overlay when the voice dialog closes, but
        // only if the animation is still running.
        mVoiceSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mTalkAnimDraw != null) {
                    if (mTalkAnimDraw.isRunning()) {
                        mTalkAnimDraw.stop();
                        mTalkFl.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The animation-list resource is set as background and read back; the cast on the next
        // line holds only while that resource stays an animation list.
        mTalkIv.setBackgroundResource(DrawableIds.main_ani_list_talk);
        mTalkAnimDraw = (AnimationDrawable) mTalkIv.getBackground();
        // Swipe-to-refresh is off for the user, so the spinner changes only through the messages
        // sent to mHandler.
        mRefreshLayout.setEnabled(false);
    }


    private void updateView() {
        // The spinner is turned on through the handler instead of directly, so the change runs as
        // a queued message on the main thread.
        mHandler.sendEmptyMessage(WHAT_REFRESH_ON);
        try {
            final Intent intent = getIntent();
            String temp_json = intent.getStringExtra(BUNDLE_REMOTE_JSON);
            intent.getStringExtra(BUNDLE_REMOTE_SOURCE_JSON);

            // If parsing fails, the exception is caught and logged and the method returns early,
            // leaving mRemoteInfo unchanged.
            mRemoteInfo = JAGson.getInstance().fromJson(temp_json, SearchResult.class);
            mData = new ArrayList<SettingItemInfo>();
            if (mRemoteInfo.getPage() != null) {
                mRemoteInfo.getPage().getConfig();
            } else {
                mRemoteInfo.getPage().getConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
            return;
        }
        // The switch of motion detection, then the rows it shows while on, the tone choice last.
        SearchResult.MotionConfig config = mRemoteInfo.getPage().getConfig();
        isSupportHumanoid = config.getHumanoidEnabled() != null;
        isDefault = !config.isCustomTone();
        mData.add(addSwitch(SrcStringManager.SRC_alarmMessage_msgType_md, config.isEnabled()));
        mMotionItemList = new ArrayList<>();
        mMotionItemList.add(addSwitch(SrcStringManager.SRC_motion_detection_alarm, config.isPushEnabled()));
        mMotionItemList.add(addSwitch(SrcStringManager.SRC_devSetting_motion_tips, config.isToneEnabled()));
        mMotionItemList.add(addSwitch(SrcStringManager.SRC_devSettings_motionDetection_record, config.isRecordEnabled()));
        if (isSupportHumanoid) {
            mMotionItemList.add(addSwitch(SrcStringManager.SRC_devicesetting_Humanoid_detection, config.getHumanoidEnabled()));
        }
        mMotionItemList.add(addSwitch(SrcStringManager.SRC_devicesetting_motion_detection_track, config.isTrackEnabled()));
        mMotionSensitivityInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_alarmMessage_msgType_sensitivity),
                SettingUtil.getMotionSensitivity(this, config.getSensitivity()));
        mDurItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_motion_video_duration),
                String.format(getSourceString(SrcStringManager.SRC_plural), config.getRecordTime()));
        mMotionItemList.add(mMotionSensitivityInfo);
        mMotionItemList.add(mDurItemInfo);
        mDefaultVoiceItemInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_default), "");
        mCustomVoiceItemInfo = SettingItemRecyclerAdapter.addItem(false, 2, getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_Custom), "");
        mVoiceItemList = new ArrayList<>(Arrays.asList(mDefaultVoiceItemInfo, mCustomVoiceItemInfo));
        handleSelectVoiceItem(isDefault);
        if (config.isEnabled()) {
            mData.addAll(mMotionItemList);
            mData.addAll(mVoiceItemList);
        }
        mAdapter.setItemData(mData);
        // From here the decoration and the adapter read one list, which the rows added later join.
        mData = mAdapter.getData();
        if (!isDefault && config.isEnabled()) {
            initVoiceRecorder();
        }
        mHandler.sendEmptyMessage(WHAT_REFRESH_OFF);
    }

    private SettingItemInfo addSwitch(int title, boolean checked) {
        SettingItemInfo item = SettingItemRecyclerAdapter.addItem(3, getSourceString(title), "");
        item.setCheckBoxEnable(checked);
        return item;
    }


    private void initVoiceRecorder() {
        // The recorder row is created once and then reused, so the contains check below finds the
        // same instance on later taps.
        if (mVoiceRecorder == null) {
            mVoiceRecorder = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_deviceSetting_custom_tone_record), "");
            mVoiceRecorder.setEnablePadding(false);
            mVoiceRecorder.setNextIcon(true);
        }
        // Guards against adding a second recorder row when the custom tone is tapped again. The
        // row is appended at the end of the list, at index getItemCount().
        if (!mAdapter.getData().contains(mVoiceRecorder)) {
            mAdapter.addItem(mVoiceRecorder, mAdapter.getItemCount());
            mVoiceItemList.add(mVoiceRecorder);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleSelectVoiceItem(boolean isDefault) {
        // Exactly one of the two tone rows carries the success icon: the default row when
        // isDefault is true, otherwise the custom row.
        if (isDefault) {
            mDefaultVoiceItemInfo.setSuccessIcon(true);
            mCustomVoiceItemInfo.setSuccessIcon(false);
        } else {
            mDefaultVoiceItemInfo.setSuccessIcon(false);
            mCustomVoiceItemInfo.setSuccessIcon(true);
        }
    }

    private void handleMotionSensitivity() {
        // The list is cleared first so reopening does not duplicate entries. Five levels follow
        // from highest to lowest, each pairing SettingUtil's display text with its key as the
        // value.
        mDialogFragment.clearAdapter();
        mDialogFragment.addContentItem(SettingUtil.getMotionSensitivity(this, "highest"), "highest");
        mDialogFragment.addContentItem(SettingUtil.getMotionSensitivity(this, "high"), "high");
        mDialogFragment.addContentItem(SettingUtil.getMotionSensitivity(this, "normal"), "normal");
        mDialogFragment.addContentItem(SettingUtil.getMotionSensitivity(this, "low"), "low");
        mDialogFragment.addContentItem(SettingUtil.getMotionSensitivity(this, "lowest"), "lowest");
        mRemoteInfo.getPage().getConfig();
        mDialogFragment.setSelectItem(mRemoteInfo.getPage().getConfig().getSensitivity());
        mDialogFragment.setOnItemClickListener((v, value, position) -> {
            mRemoteInfo.getPage().getConfig().setSensitivity(value);
            mMotionSensitivityInfo.setContent(SettingUtil.getMotionSensitivity(this, value));
            mAdapter.notifyDataSetChanged();
        });
        mDialogFragment.show(getSupportFragmentManager(), ListDialogFragment.TAG);
    }


    @Override
    public void onCheckBoxChange(View view, SettingItemInfo item, int position) {
        // The checkbox state is read before the title dispatch; a title that matches none of the
        // six rows returns without doing anything.
        boolean checkBoxEnable = item.isCheckBoxEnable();
        try {
            if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_alarmMessage_msgType_md))) {
                if (checkBoxEnable) {
                    mRemoteInfo.getPage().getConfig();
                    mRemoteInfo.getPage().getConfig().setEnabled(true);
                    mData.addAll(mMotionItemList);
                    mData.addAll(mVoiceItemList);
                } else {
                    mRemoteInfo.getPage().getConfig();
                    mRemoteInfo.getPage().getConfig().setEnabled(false);
                    mData.removeAll(mMotionItemList);
                    mData.removeAll(mVoiceItemList);
                }
            } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_motion_detection_alarm))) {
                mRemoteInfo.getPage().getConfig();
                mRemoteInfo.getPage().getConfig().setPushEnabled(checkBoxEnable);
            } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_motion_tips))) {
                mRemoteInfo.getPage().getConfig();
                mRemoteInfo.getPage().getConfig().setToneEnabled(checkBoxEnable);
            } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_motionDetection_record))) {
                mRemoteInfo.getPage().getConfig();
                mRemoteInfo.getPage().getConfig().setRecordEnabled(checkBoxEnable);
            } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Humanoid_detection))) {
                mRemoteInfo.getPage().getConfig();
                mRemoteInfo.getPage().getConfig().setHumanoidEnabled(checkBoxEnable);
            } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_motion_detection_track))) {
                mRemoteInfo.getPage().getConfig();
                mRemoteInfo.getPage().getConfig().setTrackEnabled(checkBoxEnable);
            } else {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        mAdapter.notifyDataSetChanged();
    }


    private final static int REQUEST_CODE_ALARM = 11;
    private final static int REQUEST_CODE_CORDON = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry any other request code are ignored.
        if (resultCode == RESULT_OK ) {
            switch (requestCode) {
                case REQUEST_CODE_CORDON:
                    String json = data.getExtras().getString(RESULT_INFO);
                    try {
                        // If parsing fails, the exception is caught and logged, and the previous
                        // mRemoteInfo stays in place.
                        mRemoteInfo = JAGson.getInstance().fromJson(json, SearchResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_ALARM:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        intentRemote();
        super.onBackPressed();
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View view) {
        // As with the system back key, the result is set before finish() so the caller still
        // receives it.
        intentRemote();
        finish();
    }

    private void intentRemote() {
        // Builds the result intent whose RESULT_INFO extra is mRemoteInfo as JSON, the
        // SearchResult last parsed in updateView or onActivityResult.
        if (mRemoteInfo == null || mRemoteInfo.getPage() == null) {
            setResult(RESULT_CANCELED);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (mVoiceItemList != null) {
            mRemoteInfo.getPage().getConfig();
            mRemoteInfo.getPage().getConfig().setCustomTone(!isDefault);
        }
        bundle.putString(RESULT_INFO, JAGson.getInstance().toJson(mRemoteInfo));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onItemClick(View view, SettingItemInfo item, int position) {
        // Rows are identified by their localized titles, so renaming a string resource changes
        // which branch a row takes.
        if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_Custom))) {
            isDefault = false;
            initVoiceRecorder();
            handleSelectVoiceItem(false);
            mAdapter.notifyDataSetChanged();
        } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_default))) {
            isDefault = true;
            handleSelectVoiceItem(true);
            // Choosing the default tone removes the recorder row from both the adapter data and
            // mVoiceItemList; if the row is absent, remove leaves the lists unchanged.
            mAdapter.getData().remove(mVoiceRecorder);
            mVoiceItemList.remove(mVoiceRecorder);
            mAdapter.notifyDataSetChanged();
        } else if (item.getTitle().equals(getSourceString(SrcStringManager.SRC_alarmMessage_msgType_sensitivity))) {
            handleMotionSensitivity();
        } else if (!item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_motion_detection_mode))
                && item.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_motion_video_duration))) {
            //弹出框选择
            showSelectDialog();
        }

    }


    @Override
    public void onTouchVoiceButton(View v, MotionEvent event, String directory) {

    }

    private void showSelectDialog() {
        // The bottom dialog is created once, with this activity as its listener, and reused on
        // later calls until onDestroy drops it.
        if (mListDialog == null) {
            mListDialog = new BottomListDialog();
            mListDialog.setSelectedListener(this);
        }
        List<BottomListDialog.ItemInfo> list = new ArrayList<>();
        int i = 0;
        // The loop runs for i = 1, 2 and 3, giving counts 10, 20 and 30, each formatted through
        // the plural string. An entry is marked selected when its text equals the content of the
        // current duration row.
        do {
            i++;
            try {
                final int count = i * 10;
                final BottomListDialog.ItemInfo itemInfo = new BottomListDialog.ItemInfo();
                String text = String.format(getSourceString(SrcStringManager.SRC_plural), count);
                itemInfo.setText(text);
                itemInfo.setSelected(text.equals(mDurItemInfo.getContent()));
                list.add(itemInfo);
            } catch (Exception ex) {
                // An entry that fails is logged and skipped, so the dialog can show fewer than
                // three choices.
                ex.printStackTrace();
            }
        } while (i < 3);
        mListDialog.setHeadTitle(getSourceString(SrcStringManager.SRC_devicesetting_select_motion_detecte_record));
        mListDialog.addItems(list, 0);
        // The dialog is shown under TAG_RECORD_TIME so that onSelected can tell its answer apart.
        mListDialog.show(getSupportFragmentManager(), TAG_RECORD_TIME);
    }

    @Override
    public void onSelected(String tag, List<Integer> selectedPos) {
        // Calling equals on the constant tolerates a null tag.
        if (TAG_RECORD_TIME.equals(tag)) {
            try {
                selectedPos.get(0).intValue();
                mRemoteInfo.getPage().getConfig();
            } catch (Exception ex) {
                // An empty selection makes get(0) throw; the exception is caught, logged and the
                // method returns.
                ex.printStackTrace();
                return;
            }
            // The choices are 10, 20 and 30 seconds, in that order.
            int time = (selectedPos.get(0) + 1) * 10;
            mRemoteInfo.getPage().getConfig().setRecordTime(time);
            mDurItemInfo.setContent(String.format(getSourceString(SrcStringManager.SRC_plural), time));
            mAdapter.notifyDataSetChanged();
        }
    }

}
