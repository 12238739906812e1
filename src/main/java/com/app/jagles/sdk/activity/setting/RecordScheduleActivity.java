/*
 * Shows a device's recording schedule as a list of time slots and lets the user add, edit and
 * delete slots, changing the list only after the device answers. Control runs from a click or
 * adapter callback through the schedule and time-picker dialogs to saveScheduleData, which sends
 * the whole schedule through ConnectCtxsHelper and shows a loading dialog. The reply comes back as
 * a local broadcast to RemoteDataReceiver, and handleReceivedData acts on it according to mStep.
 * mStep must be set before each send, because it alone decides whether a reply counts as a load, a
 * save or a delete, and it drops back to STEP_NONE after any reply. Edit mode swaps the title bar
 * controls and slides the delete bar in or out.
 */
package com.app.jagles.sdk.activity.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.adapter.RecordScheduleRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.decoration.RecordScheduleDecoration;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.RecordScheduleDialog;
import com.app.jagles.sdk.dialog.TimePickerDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.AnimatorUtil;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.widget.JARecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordScheduleActivity extends BaseSettingActivity implements RecordScheduleRecyclerAdapter.OnScheduleChangedListener, TimePickerDialog.OnTimeSelectedListener, RecordScheduleDialog.OnScheduleChangedListener
{
    private static final String TAG = "RecordScheduleActivity";
    /**
     * Intent extra key for the DeviceInfo; the starting Intent must carry one, since initData
     * dereferences it straight away.
     */
    public static final String BUNDLE_DEIVCE_INFO = "device_info";
    /**
     * Values of mStep, telling handleReceivedData what the next remote reply answers; STEP_NONE
     * makes a reply do nothing beyond dismissing the loader.
     */
    private static final int STEP_NONE = 0;
    private static final int STEP_UPDATE = 1;
    private static final int STEP_SAVE = 2;
    private static final int STEP_DELETE = 3;

    @BindView(ViewIds.common_title_back_fl)
    FrameLayout mCommonTitleBackFl;
    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(ViewIds.common_title_left_tv)
    TextView mCommonTitleLeftTv;
    @BindView(ViewIds.common_title_left_fl)
    FrameLayout mCommonTitleLeftFl;
    @BindView(ViewIds.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(ViewIds.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(ViewIds.schedule_list_rv)
    JARecyclerView mRecyclerView;
    @BindView(ViewIds.operate_tv)
    TextView mOperateTv;
    @BindView(ViewIds.delete_tv)
    TextView mDeleteTv;

    private TimePickerDialog mPickerDialog;
    private RecordScheduleDialog mScheduleDialog;
    private ValueAnimator mAniAppear;
    private ValueAnimator mAniDisappear;

    /**
     * Written by onTimeSelected while the picker edits a slot, then replaced by the confirmed slot
     * in onScheduleConfirm so that handleReceivedData can add it or copy from it after a
     * successful save.
     */
    RecordScheduleRecyclerAdapter.RecordScheduleInfo mDialogScheduleInfo; //当前Dialog中操作的数据
    /**
     * Holds the list item the user tapped; after a successful save of an existing slot, its values
     * are overwritten in place from mDialogScheduleInfo.
     */
    RecordScheduleRecyclerAdapter.RecordScheduleInfo mScheduleInfo;  //当前修改的数据实体
    private RecordScheduleRecyclerAdapter mAdapter;
    private DeviceInfo mDeviceInfo;
    private SearchResult mRemoteInfo;
    /**
     * True when the picker edits the start time and false for the end time; it picks which bound
     * onTimeSelected checks and sets.
     */
    private boolean mIsClickForm;
    /**
     * Set after a save or delete succeeds, so that setResult reports RESULT_OK when the screen
     * closes.
     */
    private boolean isOperateRecord;     //判断当前是否做过任何操作
    /**
     * Copied from onScheduleConfirm so the later reply knows whether to insert a new slot or
     * update the tapped one.
     */
    private boolean mIsNew;
    private int mStep;
    /**
     * Channel passed to requestDeviceData; nothing in this class changes it from 0.
     */
    private int mCurrentChannel = 0;
    private RemoteDataReceiver mReceiver;
    private LoadingDialog mLoadingDialog;

    /**
     * 生成录制计划(录制)的字符串
     *
     * @param list 选中的时间段集合
     * @return String
     */
    private String genRecordScheduleString(List<RecordScheduleRecyclerAdapter.RecordScheduleInfo> list)
    {
        // Each slot becomes one LabelSet: its checked day indices joined by commas, its start time
        // with ":00" appended, and its end time with ":59" so the final minute is covered; days 1
        // and 3 from 08:00 to 17:30 give "1,3", "08:00:00" and "17:30:59".
        List<SearchResult.LabelSet> labelSets = new ArrayList<>();
        for (RecordScheduleRecyclerAdapter.RecordScheduleInfo info : list)
        {
            boolean[] dayChecked = info.getDayChecked();
            String days = "";
            for (int i = 0; i < 7; i++)
            {
                if (dayChecked[i])
                {
                    days += i;
                    days += ",";
                }
            }
            // A slot with no day checked adds nothing to the schedule.
            if (TextUtils.isEmpty(days))
            {
                continue;
            }
            // Drops the trailing comma, so "1,3," becomes "1,3".
            days = days.substring(0, days.length() - 1);

            SearchResult.LabelSet set = new SearchResult.LabelSet();
            set.setFirstLabel(days);
            set.setSecondLabel(info.getFromTime() + ":00");
            set.setThirdLabel(info.getToTime() + ":59");

            labelSets.add(set);
        }

        if (mRemoteInfo != null && mRemoteInfo.getPage() != null)
        {
            mRemoteInfo.getPage().getOptions();
            mRemoteInfo.getPage().getOptions().setRecordSchedule(labelSets);
            mRemoteInfo.setMethod("set");
            return JAGson.getInstance().toJson(mRemoteInfo);
        }
        return null;
    }

    /**
     * Seconds since midnight, used to compare start and end times; 08:30:15 gives 8*3600 + 30*60 +
     * 15 = 30615.
     */
    private int getTimeStamp(int hour, int minut, int second)
    {
        return hour * 3600 + minut * 60 + second;
    }

    /**
     * 获取给定时间的时间戳
     *
     * @param time 具体时间 (xx:xx:xx)
     * @return int 秒（时间戳）
     */
    private int getTimeStamp(String time)
    {
        // Seconds stay 0 when the string has only hours and minutes: "08:30" splits into two
        // parts, split[2] throws, the exception is caught, and the result is 30600. Bad hour or
        // minute text is not caught.
        int second = 0;
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        try
        {
            second = Integer.parseInt(split[2]);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return getTimeStamp(hour, minute, second);
    }

    private NetworkReceiver mSystemBroadcastReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // initData must run before initView, because initView hands mAdapter to the RecyclerView;
        // the animators that updateView relies on exist only after the runnable posted by initAnim
        // has run.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_setting_record_schedule);
        ButterKnife.bind(this);
        initData();
        initView();
        initAnim();
    }

    /**
     * A null info makes the schedule dialog start a new slot, which onScheduleConfirm then sees as
     * isNew.
     */
    @OnClick(ViewIds.operate_tv)
    void onAddClicked()
    {
        //添加新的时间段
        showScheduleDialog(null);
    }

    @OnClick(ViewIds.common_title_back_fl)
    public void onBackClicked()
    {
        // In edit mode, back only leaves edit mode, matching onBackPressed; otherwise it sets the
        // result and closes.
        if (mAdapter.isEditMode())
        {
            updateView(false);
        } else
        {
            setResult();
            finish();
        }
    }

    @OnClick(ViewIds.common_title_left_fl)
    public void onCancelClicked()
    {
        updateView(false);
    }

    @OnClick(ViewIds.common_title_right_fl)
    public void onEditClicked()
    {
        // The first tap enters edit mode; later taps toggle select-all, and the label then names
        // the opposite action, so after deselecting everything it reads "select all" again.
        if (!mAdapter.isEditMode())
        {
            updateView(true);
        } else //全选或取消全选
        {
            boolean select = mAdapter.isAllChecked();
            mAdapter.setAllChecked(!select);
            mCommonTitleRightTv.setText(getSourceString(select ? SrcStringManager.SRC_selectAll : SrcStringManager.SRC_selectAll_cancel));
        }
    }

    @OnClick(ViewIds.delete_tv)
    void onDeleteClicked()
    {
        //更新要保存的数据
        mStep = STEP_DELETE;
        saveScheduleData(mAdapter.getNoneSelectedData());
    }

    /**
     * 保存当前的改变
     */
    private boolean saveScheduleData(List<RecordScheduleRecyclerAdapter.RecordScheduleInfo> list)
    {
        // The full schedule is always sent for channel 0, replacing whatever the device held. The
        // method always returns false.
        final String scheduleString = genRecordScheduleString(list);
        ConnectCtxsHelper.sendRemoteData(mDeviceInfo.getDeviceConnectKey(), 0, scheduleString);
        showLoadingDialog();
        return false;
    }

    /**
     * 显示加载的Dialog
     */
    private void showLoadingDialog()
    {
        // One loading dialog is created lazily and reused, and the isShowing check avoids showing
        // it twice; handleReceivedData dismisses it when a reply arrives.
        if (mLoadingDialog == null)
        {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing())
        {
            mLoadingDialog.show();
        }
    }

    /**
     * 展示时间选择Dialog
     *
     * @param hour   初始的时
     * @param minute 初始化分
     * @param second 初始化秒
     */
    private void showTimePickerDialog(int hour, int minute, int second)
    {
        // The dialog and its listener are created once; the hour and minute are set on every call,
        // after the dialog is shown.
        if (mPickerDialog == null)
        {
            mPickerDialog = new TimePickerDialog(this);
            mPickerDialog.setOnTimeSelectedListener(this);
        }

        if (!mPickerDialog.isShowing())
        {
            mPickerDialog.show();
        }

        mPickerDialog.setHour(hour);
        mPickerDialog.setMinute(minute);
    }

    /**
     * 显示录制计划的Dialog
     */
    private void showScheduleDialog(RecordScheduleRecyclerAdapter.RecordScheduleInfo info)
    {
        // On first use the dialog is created and shown here, so the isShowing check below sees it
        // already showing and does not show it again.
        if (mScheduleDialog == null)
        {
            mScheduleDialog = new RecordScheduleDialog(this);
            mScheduleDialog.setOnScheduleChangedListener(this);
            mScheduleDialog.show(info);
        }
        if (!mScheduleDialog.isShowing())
        {
            mScheduleDialog.show(info);
        }
    }

    /**
     * 更新界面
     *
     * @param isEditMode 是否是编辑模式
     */
    private void updateView(boolean isEditMode)
    {
        // Edit mode hides back and shows cancel; the opposite animator is cancelled before the new
        // one starts so that two animations never drive the delete bar's height at once.
        if (isEditMode)
        {
            mCommonTitleBackFl.setVisibility(View.INVISIBLE);
            mCommonTitleLeftFl.setVisibility(View.VISIBLE);
            mCommonTitleRightTv.setText(getSourceString(SrcStringManager.SRC_selectAll));
            if (mAniDisappear.isRunning())
            {
                mAniDisappear.cancel();
            }
            mAniAppear.start();
        } else
        {
            mCommonTitleBackFl.setVisibility(View.VISIBLE);
            mCommonTitleLeftFl.setVisibility(View.INVISIBLE);
            mCommonTitleRightTv.setText(getSourceString(SrcStringManager.SRC_edit));
            // Leaving edit mode also restores the add button's text and background.
            mOperateTv.setText(getSourceString(SrcStringManager.SRC_add));
            mOperateTv.setBackgroundResource(ColorRes.src_c1);
            if (mAniAppear.isRunning())
            {
                mAniAppear.cancel();
            }
            mAniDisappear.start();
        }
        mAdapter.setEditMode(isEditMode);
    }

    private void setResult()
    {
        // RESULT_OK is reported only if some save or delete succeeded; otherwise the result is
        // left as it was.
        if (isOperateRecord)
        {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (mAdapter.isEditMode())
        {
            updateView(false);
        } else
        {
            setResult();
            super.onBackPressed();
        }
    }

    @Override
    public void onAllCheckedChanged(boolean isAllChecked)
    {
        // The label names what the next tap will do, so when everything is checked it offers to
        // cancel select-all.
        mCommonTitleRightTv.setText(getSourceString(isAllChecked ? SrcStringManager.SRC_selectAll_cancel : SrcStringManager.SRC_selectAll));
    }

    @Override
    public void onScheduleItemClicked(RecordScheduleRecyclerAdapter.RecordScheduleInfo info)
    {
        // The tapped item is kept so that a successful edit can be copied back into that same list
        // object.
        this.mScheduleInfo = info;
        showScheduleDialog(info);
    }

    @Override
    public void onScheduleTimeClicked(RecordScheduleRecyclerAdapter.RecordScheduleInfo info, boolean isClickForm)
    {
        // The chosen bound may be "HH:mm" or "HH:mm:ss"; for "08:30", split[2] throws, that
        // exception is caught, and the seconds stay 0.
        this.mIsClickForm = isClickForm;
        this.mDialogScheduleInfo = info;
        String[] split = (isClickForm ? info.getFromTime() : info.getToTime()).split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        int second = 0;
        try
        {
            second = Integer.parseInt(split[2]);
        } catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        showTimePickerDialog(hour, minute, second);
    }

    @Override
    public boolean onTimeSelected(int hour, int minute, int second)
    {
        // Hours and minutes are padded to two digits, so 8 and 5 give "08:05"; seconds are not
        // stored in the slot.
        DecimalFormat format = new DecimalFormat("00");
        String time = format.format(hour) + ":" + format.format(minute);
        if (mIsClickForm)
        {
            // The start must be strictly before the end: a start of 17:30 against an end of
            // "17:30" gives 63000 >= 63000, so it is rejected and false is returned without
            // changing the slot.
            if (getTimeStamp(hour, minute, second) >= getTimeStamp(mDialogScheduleInfo.getToTime()))
            {
                Toast.makeText(this, getSourceString(SrcStringManager.SRC_devSettings_schedule_error_timeComparing), Toast.LENGTH_LONG).show();
                return false;
            }
            mDialogScheduleInfo.setFromTime(time);
        } else
        {
            if (getTimeStamp(mDialogScheduleInfo.getFromTime()) >= getTimeStamp(hour, minute, second))
            {
                Toast.makeText(this, getSourceString(SrcStringManager.SRC_devSettings_schedule_error_timeComparing), Toast.LENGTH_LONG).show();
                return false;
            }
            mDialogScheduleInfo.setToTime(time);
        }

        // The schedule dialog is refreshed so that it shows the newly chosen time.
        if (mScheduleDialog != null)
        {
            mScheduleDialog.updateView();
        }
        return true;
    }

    /**
     * 时间段修改完成的回调
     *
     * @param point  RecordScheduleInfo
     * @param isNew  是否新建
     * @param isDate 是否选的全是时间（没有选择录制计划）
     */
    @Override
    public void onScheduleConfirm(RecordScheduleRecyclerAdapter.RecordScheduleInfo point, boolean isNew, boolean isDate)
    {
        //确定修改
        //判断是否有重复数据
        for (RecordScheduleRecyclerAdapter.RecordScheduleInfo temp : mAdapter.getData())
        {
            // A slot equal, by RecordScheduleInfo.equals, to any slot already in the list is
            // rejected with a message, and the dialog stays open.
            if (!temp.equals(point))
            {
                continue;
            }
            JAToast.show(RecordScheduleActivity.this, getSourceString(SrcStringManager.SRC_devSettings_schedule_error_exist));
            return;
        }

        // Per the parameter doc, isDate means no schedule was picked; a message is shown and
        // nothing is saved.
        if (isDate)
        {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_setting_select_timeOfVideo));
            return;
        }

        // The dialog closes only after both checks pass.
        mScheduleDialog.dismiss();
        mDialogScheduleInfo = point;
        mIsNew = isNew;
        //更新要保存的数据
        List<RecordScheduleRecyclerAdapter.RecordScheduleInfo> list = new ArrayList<>();
        list.addAll(mAdapter.getData());
        if (!isNew)
        {
            //修改
            list.set(mAdapter.getSelectIndex(), point);
        } else
        {
            //添加
            list.add(0, point);
        }
        // The step is set before sending, so the reply is handled as a save.
        mStep = STEP_SAVE;
        saveScheduleData(list);
    }

    private void initData()
    {
        mAdapter = new RecordScheduleRecyclerAdapter(this);
        mAdapter.setOnScheduleTimeClickListener(this);

        // The local receiver gets remote-data replies and connectivity changes, and a system
        // receiver also watches connectivity; onDestroy unregisters both.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_remote_data");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new RemoteDataReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        mSystemBroadcastReceiver = new NetworkReceiver();
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mSystemBroadcastReceiver, systemFilter);

        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra(BUNDLE_DEIVCE_INFO);
        //请求
        mStep = STEP_UPDATE;
        // If the verify string is empty or exactly "admin:", the request uses user "admin" with an
        // empty password; otherwise it uses the device's stored user and password.
        if (!TextUtils.isEmpty(mDeviceInfo.getVerify()) && !"admin:".equals(mDeviceInfo.getVerify()))
            DeviceCommand.requestDeviceData(mDeviceInfo.getDeviceConnectKey(), mCurrentChannel, "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
        else
            DeviceCommand.requestDeviceData(mDeviceInfo.getDeviceConnectKey(), mCurrentChannel, "", "admin", "");

        // The loader stays up until the first reply reaches handleReceivedData.
        showLoadingDialog();
    }

    private void initView()
    {
        mCommonTitleTv.setText(getSourceString(SrcStringManager.SRC_video_schedule));
        mCommonTitleLeftTv.setText(getSourceString(SrcStringManager.SRC_cancel));
        mCommonTitleRightTv.setText(getSourceString(SrcStringManager.SRC_edit));
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mOperateTv.setText(getSourceString(SrcStringManager.SRC_add));
        mDeleteTv.setText(getSourceString(SrcStringManager.SRC_delete));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecordScheduleDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initAnim()
    {
        // Posting defers the work until after layout, so getHeight returns the delete bar's
        // measured height; the appear animator makes the bar visible as it starts, and the
        // disappear animator hides it once it ends.
        mDeleteTv.post(new Runnable()
        {
            @Override
            public void run()
            {
                int h = mDeleteTv.getHeight();
                mAniAppear = AnimatorUtil.getHeightTransactionAni(0, h, 200, mDeleteTv);
                mAniAppear.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        mDeleteTv.setVisibility(View.VISIBLE);
                    }
                });

                mAniDisappear = AnimatorUtil.getHeightTransactionAni(h, 0, 200, mDeleteTv);
                mAniDisappear.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        mDeleteTv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });

    }

    /**
     * 处理监听到的数据
     */
    private void handleReceivedData(String data)
    {
        // Every reply from this device dismisses the loader, whatever the step.
        mLoadingDialog.dismiss();
        switch (mStep)
        {
            case STEP_UPDATE:
                updateData(data);
                break;
            case STEP_SAVE:
                // A save counts as successful only when hasOptionState accepts the reply; only
                // then does the list change.
                if (hasOptionState(data))
                {
                    //修改
                    isOperateRecord = true;   //更新操作标志位
                    if (mIsNew)
                    {
                        mAdapter.addData(mDialogScheduleInfo);
                    } else
                    {
                        // For an edit, the confirmed values are copied into the tapped item, and
                        // then the adapter refreshes.
                        mScheduleInfo.copyValueFrom(mDialogScheduleInfo);
                        mAdapter.updateData();
                    }
                } else
                {
                    // The failure toast is posted to the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(RecordScheduleActivity.this, getSourceString(SrcStringManager.SRC_setting_save_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case STEP_DELETE:
                //删除
                if (hasOptionState(data))
                {
                    //成功
                    isOperateRecord = true;
                    mAdapter.deleteSelectedData();
                    // Once the last slot is deleted, the screen leaves edit mode, since nothing
                    // remains to select.
                    if (mAdapter.getItemCount() == 0)
                    {
                        updateView(false);
                    }
                } else
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(RecordScheduleActivity.this, getSourceString(SrcStringManager.SRC_devSetting_delete_toFail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case STEP_NONE:
            default:
                break;
        }
        // Resetting the step means replies that arrive with no request pending are ignored.
        mStep = STEP_NONE;
    }

    /**
     * 更新数据
     *
     * @param data remote接口返回的json str
     */
    private void updateData(String data)
    {
        // The parsed reply is kept in mRemoteInfo, which genRecordScheduleString reads on later
        // saves; if getPage or getOptions throws, the method returns early.
        mRemoteInfo = JAGson.getInstance().fromJson(data, SearchResult.class);
        try
        {
            mRemoteInfo.getPage().getOptions();
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        // One slot per entry: its weekdays ("1,3") checked, start and end cut to "HH:mm".
        List<RecordScheduleRecyclerAdapter.RecordScheduleInfo> list = new ArrayList<>();
        for (SearchResult.LabelSet set : mRemoteInfo.getPage().getOptions().getRecordSchedule())
        {
            RecordScheduleRecyclerAdapter.RecordScheduleInfo info = new RecordScheduleRecyclerAdapter.RecordScheduleInfo();
            for (String day : set.getFirstLabel().split(","))
            {
                info.getDayChecked()[Integer.parseInt(day.trim())] = true;
            }
            info.setFromTime(cutToMinute(set.getSecondLabel()));
            info.setToTime(cutToMinute(set.getThirdLabel()));
            list.add(info);
        }
        mAdapter.setData(list);
    }

    private String cutToMinute(String time)
    {
        String[] split = time.split(":");
        return split.length > 2 ? split[0] + ":" + split[1] : time;
    }

    @Override
    protected void onDestroy()
    {
        // Both receivers registered in initData are removed here.
        super.onDestroy();
        if (mReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }

        if (mSystemBroadcastReceiver != null)
        {
            unregisterReceiver(mSystemBroadcastReceiver);
        }
    }

    /**
     * Forwards system connectivity changes to handleNetworkReceiver with this activity.
     */
    private class NetworkReceiver extends BroadcastReceiver
    {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                handleNetworkReceiver(RecordScheduleActivity.this);
            }
        }
    }

    private class RemoteDataReceiver extends BroadcastReceiver
    {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals("ja_result_remote_data"))
            {
                String connectKey = bundle.getString("ja_key_remote_device");
                String data = bundle.getString("ja_key_remote_message");
                Log.d(TAG, "onReceive: connectKey = " + connectKey + ", data = " + data + "\n connectKey = " + mDeviceInfo.getDeviceConnectKey());
                // A reply is handled only when its key is non-empty and equals, or is contained
                // in, this device's connect key; replies for other devices are dropped.
                if (!TextUtils.isEmpty(connectKey) && (mDeviceInfo.getDeviceConnectKey().equals(connectKey) || mDeviceInfo.getDeviceConnectKey().contains(connectKey)))
                {
                    //处理相应的数据
                    handleReceivedData(data);
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                //网络变化
                handleNetworkReceiver(RecordScheduleActivity.this);
            }
        }
    }
}
