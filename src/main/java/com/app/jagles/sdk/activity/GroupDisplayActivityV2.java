/*
 * Runs a live and playback display screen for a device group or multi-channel device, with each
 * entry of mCameraList drawn in its own window on the GL display. startConnectDevice connects the
 * cameras through ConnectCtxsHelper. onConnectChanged opens each channel, or starts a record
 * search, when its connection reports case 6. It also restarts connecting once when no camera is
 * counted as connected. Remote JSON replies are parsed with Gson into mRemoteInfo and
 * mDoubleLightInfo, which drive time zone setup, the light function button and the light control
 * panel. The light panel opens only after a device reply arrives for a user request, and
 * mShowLightPanel lets it be redrawn after rotation. The split, playback-channel and more-menu
 * popups are built on first use and then reused.
 */
package com.app.jagles.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.MipmapIds;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.pojo.DeviceEntry;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.backup.VideoBackupConfigActivity;
import com.app.jagles.sdk.constant.DisplayConstants;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.FactoryMenuPopupWindow;
import com.app.jagles.sdk.dialog.MultiItemDialog;
import com.app.jagles.sdk.dialog.MultiItemWrapperWindow;
import com.app.jagles.sdk.helper.display.DisplayFunctionViewHelper;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.pojo.FunctionViewInfo;
import com.app.jagles.sdk.pojo.MultiItemData;
import com.app.jagles.sdk.utils.DisplayUtil;
import com.app.jagles.sdk.utils.SettingUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * Fills in the base display activity's hooks for function lists, connection and stream events,
 * remote data and gestures. The fields it reads but does not declare, such as mCameraList,
 * mCurrentCamera, mJAGlDisplay and mRemoteInfo, come from the superclass.
 */
public class GroupDisplayActivityV2 extends CommonDisplayActivityV2
{

    private static final String TAG = GroupDisplayActivityV2.class.getName();

    /**
     * Built on the first showChannelDialog call with one item per camera. It is never rebuilt, so
     * its item count stays what mCameraList held at that first call.
     */
    private MultiItemDialog mChannelDialog;

    /**
     * The light panel views come in portrait and landscape pairs. showLightControl picks one set
     * from each pair based on isLandscapeOrFullDisplay.
     */
    @BindView(ViewIds.light_control_bottom_fl)
    FrameLayout mLightBottomFl;
    @BindView(ViewIds.light_control_bottom_land_fl)
    FrameLayout mLightBottomLandFl;
    @BindView(ViewIds.light_control_bright_tv)
    TextView mLightControlBrightTv;
    @BindView(ViewIds.light_control_bright_land_tv)
    TextView mLightControlBrightLandTv;
    @BindView(ViewIds.light_control_title_tv)
    TextView mLightControlTitleTv;
    @BindView(ViewIds.light_control_title_land_tv)
    TextView mLightControlTitleLandTv;
    @BindView(ViewIds.light_progress_bar)
    SeekBar mLightProgressBar;
    @BindView(ViewIds.light_progress_bar_land)
    SeekBar mLightProgressBarLand;
    @BindView(ViewIds.display_light_control_fl)
    NestedScrollView mLightControlLl;
    @BindView(ViewIds.display_light_control_land_fl)
    LinearLayout mLightControlLandLl;

    /**
     * Index order matters: showLightControl relabels indices 0 to 2 and hides index 3 by position,
     * so the id order here must stay on, off, auto, intelligent.
     */
    @BindViews({ViewIds.light_control_switch_on, ViewIds.light_control_switch_off, ViewIds.light_control_auto, ViewIds.light_control_intelligent})
    List<TextView> mListTv;

    /**
     * Uses the same index order as mListTv, so showLightControl can swap one list for the other
     * unchanged.
     */
    @BindViews({ViewIds.light_control_switch_on_land, ViewIds.light_control_switch_off_land, ViewIds.light_control_auto_land, ViewIds.light_control_intelligent_land})
    List<TextView> mListLandTv;

    /**
     * Shown or hidden only through showMoreMenu, which keeps it hidden in landscape or full
     * display.
     */
    @BindView(ViewIds.common_title_right2_fl)
    FrameLayout mSettingsFl;
    @BindView(ViewIds.progress_num_tv)
    TextView mProgressTv;
    @BindView(ViewIds.progress_num_land_tv)
    TextView mProgressLandTv;

    /**
     * Created on the first onClickMoreMenu call as a DisplaySetting menu; later code casts its
     * mBaseMenu to DisplayMenu on that basis.
     */
    protected FactoryMenuPopupWindow mMenuWindow;

    /**
     * Set to true only when showLightControl takes its show branch, and reset on every call.
     * change2PortUI and change2LangUI read it to redraw the panel in the new layout.
     */
    private boolean mShowLightPanel;
    /**
     * Gate for showing the light panel: showLightControl shows it only while this is true, then
     * clears it on every call. Each caller that wants the panel therefore sets it immediately
     * before the call.
     */
    private boolean mOpenLightByUser;

    private boolean[] mChannelState;

    /**
     * Limits the getDeviceInfo request made from onConnectChanged to the first successful
     * connection.
     */
    private boolean isFirstConnect = true;

    /**
     * Limits the automatic record search after a playback connection to the first time it happens.
     */
    private boolean mIsFirstSearch = true;

    /**
     * Latest reply parsed as a DeviceEntry. handleDoubleLightMode edits it in place to form the
     * set request, so the set command reuses the fields of that reply and the panel highlight
     * follows the new value at once.
     */
    private DeviceEntry mDoubleLightInfo;

    /**
     * Built once by showSplitWindow; togglePlayView dismisses it in landscape.
     */
    private MultiItemWrapperWindow mSplitWindow;

    /**
     * 打开失败的通道
     */
    private List<Integer> mOpenStreamFail;

    /**
     * Entries are added in this order; FUNCTION_EMPTY entries fill a slot without adding a
     * function.
     */
    @Override
    protected void getMainFunctionRealTimeLandList(@NonNull List<FunctionViewInfo> list)
    {
        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SOUND_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_DEFINITION_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_RECORD_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SNAPSHOT_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_CALL_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_LAND));
    }

    /**
     * Landscape playback toolbar: snapshot, record and sound.
     */
    @Override
    protected void getMainFunctionPlaybackLandList(@NonNull List<FunctionViewInfo> list)
    {
        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SNAPSHOT_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_RECORD_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SOUND_LAND));
    }

    /**
     * Slot 0 starts empty. LightOptions later binds either FUNCTION_LIGHT or FUNCTION_EMPTY into
     * that slot of the minor portrait list.
     */
    @Override
    protected void getMinorFunctionRealTimeList(@NonNull List<FunctionViewInfo> list)
    {
        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_CALL));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ));
    }

    /**
     * Portrait live toolbar. FUNCTION_SPLIT is handled here by showSplitWindow, and
     * FUNCTION_PLAYBACK goes through onFunctionViewClicked.
     */
    @Override
    protected void getUsualFunctionRealTimeList(@NonNull List<FunctionViewInfo> list)
    {
        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PLAYBACK));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SPLIT));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_ASPECT));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_DEFINITION));

    }

    /**
     * Portrait playback toolbar, with an empty slot between the realtime button and the
     * playback-channel button.
     */
    @Override
    protected void getUsualFunctionPlaybackList(@NonNull List<FunctionViewInfo> list)
    {

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_REALTIME));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PLAYBACK_CHANNEL));

    }

    /**
     * Landscape toolbar used while talking. It adds press-to-talk and hang-up entries to the live
     * set.
     */
    @Override
    protected void getTalkFunctionLandList(@NonNull List<FunctionViewInfo> list)
    {
        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SOUND_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_DEFINITION_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_RECORD_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PRESS_2_TALK_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_HANGUP_CALL_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_EMPTY));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_SNAPSHOT_LAND));

        list.add(mFunctionViewHelper.getFunctionView(DisplayFunctionViewHelper.FUNCTION_PTZ_LAND));
    }

    /**
     * When capture is disabled this always returns 1; otherwise the base class decides.
     */
    @Override
    protected int getCaptureType(boolean enabled)
    {
        if (!enabled)
        {
            return 1;
        }
        return super.getCaptureType(enabled);
    }

    /**
     * Returns false and changes nothing when currentCameraInfo is null; every other path returns
     * true. The window state is updated first, case 6 runs the first-time work, and then the base
     * class runs. Last, the connected cameras are recounted to choose between the error panel, a
     * retry, and hiding both.
     */
    @Override
    protected boolean onConnectChanged(String devId, int connCase, int connectId, int stream, CameraInfo
            currentCameraInfo)
    {
        if (currentCameraInfo == null)
        {
            return false;
        }

        //设置该窗口的连接状态
        mJAGlDisplay.setWindowState(connCase, stream, connectId);
        // Only case 6 fetches device info, starts the first playback search, or opens a live
        // channel.
        if (connCase == 6)
        {
            //首先更新连接成功埋点
            recordLogConnectEndTime();

            // getDeviceInfoWithPlayback tells whether time zone or remote info is still missing;
            // isFirstConnect keeps this request to one per screen.
            if (getDeviceInfoWithPlayback() && isFirstConnect)
            {
                isFirstConnect = false;
                getDeviceInfo();
            }

            // While mIsStop is set, a connection update still updates the window but no stream or
            // search starts.
            if (!mIsStop)
            {
                //根据连接成功的通道启动回放或实时预览
                if (mIsOnPlayback)
                {
                    if (mIsFirstSearch)
                    {
                        mIsFirstSearch = false;
                        // From an alert, the channel switches to the alert's channel and the
                        // search uses the alert time. From the device list, the search uses the
                        // current time shifted by the raw zone offset, without daylight saving; in
                        // UTC+8 that adds 28,800,000 ms.
                        if (mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList)
                        {
                            switchPlaybackChannelFromAlertMessage();
                            searchRecordTimes(mDeviceInfo.getAlertMessageTime());
                        } else if (mDeviceInfo.getFromType() == DeviceInfo.FromType.DeviceListPlayback)
                        {
                            searchRecordTimes(System.currentTimeMillis() +
                                    TimeZone.getDefault().getRawOffset());
                        }
                    }
                } else
                {
                    // Only windows visible in the current split page open a stream; the other
                    // cameras stay connected without a channel.
                    if (mJAGlDisplay.isWindowVisible(connectId))
                    {
                        // With one camera the display is taken out of single-window mode before
                        // the channel opens.
                        if (mCameraList.size() == 1)
                        {
                            mJAGlDisplay.setSingleWindowMode(false, false, 0);
                        }
                        mJAGlDisplay.openChannel(currentCameraInfo.getConnectKey(), currentCameraInfo
                                .getStream()
                                , currentCameraInfo.getChannel(), connectId, true);
                        mOpenChannel = true;
                        recordLogFirstFrameStartTime();
                    }
                }
            }
        }

        super.onConnectChanged(devId, connCase, connectId, stream, currentCameraInfo);

        int connectionCount = 0;


        // A camera counts as connected only when its state is 0 or more and parseConnectState
        // gives it empty text. For example, with three cameras where just one maps to empty text,
        // the count is 1 and the error panel is hidden.
        for (int i = 0; i < mCameraList.size(); ++i)
        {
            if (mCameraList.get(i).getConnectState() >= 0)
            {
                if (TextUtils.isEmpty(parseConnectState(mCameraList.get(i).getConnectState())))
                {
                    connectionCount++;
                }
            }
        }

        if (connectionCount == 0)
        {
            // The retry count on mCurrentCamera decides whether to retry. After one retry, the
            // error text for camera 0's state is shown instead of retrying again.
            if (mCurrentCamera.getRetryCount() > 0)
            {
                mDisplayFloatPlayErrorTv.setText(parseConnectState(mCameraList.get(0).getConnectState()));
                mDisplayFloatReplayLl.setVisibility(View.GONE);
                mPlayErrorPanel.show();
            } else
            {
                // The first time no camera counts as connected, a replay hint is shown, every
                // camera is reconnected, and each retry count is raised. A second such event then
                // falls into the error branch above.
                mDisplayFloatReplayLl.setVisibility(View.VISIBLE);
                mDisplayFloatReplayTv.setText(getSourceString(SrcStringManager.SRC_preview_no_video_network_interruption));

                startConnectDevice();

                for (int i = 0; i < mCameraList.size(); ++i)
                {
                    mCameraList.get(i).setRetryCount(mCameraList.get(i).getRetryCount() + 1);
                }
            }
        } else
        {
            mDisplayFloatReplayLl.setVisibility(View.GONE);
            mPlayErrorPanel.gone();
        }

        return true;
    }

    /**
     * The base class sets up the display first; then the saved split mode is applied and recorded
     * as the user's split.
     */
    @Override
    protected void setupGLDisplay()
    {
        super.setupGLDisplay();

        // The visible border color is used only when several cameras share the display; a single
        // camera gets a transparent border.
        mJAGlDisplay.setBorderColor(mCameraList.size() > 1 ? -14825 : Color.TRANSPARENT);
        setSplit(mDeviceInfo.getCurrentSplitMode(), true);
        mSplitByUser = mJAGlDisplay.GetSplitMode();
    }

    /**
     * For a group, device info is still needed until the current camera's time zone is set. For
     * any other device type, it is needed until the first remote info reply arrives.
     */
    @Override
    protected boolean getDeviceInfoWithPlayback()
    {
        if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Group)
        {
            return !mCurrentCamera.isTimezoneInit();
        } else
        {
            return mRemoteInfo == null;
        }
    }


    // 设置双光模式
    private void handleDoubleLightMode(String value)
    {
        // Sends nothing until a device reply has given mDoubleLightInfo a camera item. It rewrites
        // that stored reply into a set request: note "set", the new mode value, and a SetChannel
        // command for the current render index.
        if (mDoubleLightInfo != null && mDoubleLightInfo.getCamera() != null && mDoubleLightInfo.getCamera().getItem() != null)
        {
            mDoubleLightInfo.setNote("set");
            mDoubleLightInfo.setTag("1.0.0");
            mDoubleLightInfo.getCamera().getItem().setValue(value);
            DeviceEntry.ChannelEntry channel = new DeviceEntry.ChannelEntry();
            channel.setChannel(mCurrentCamera.getRenderIndex() + "");
            channel.setCommand("SetChannel");
            mDoubleLightInfo.getCamera().setChannel(channel);
            // When the detail has no text, credentials are taken from mDeviceInfo's verify string
            // split on ":". "a:b" gives tag "a" and note "b"; "a" gives note "".
            if (TextUtils.isEmpty(mDoubleLightInfo.getDetail().getText()))
            {
                String[] split = mDeviceInfo.getVerify().split(":");
                mDoubleLightInfo.getDetail().setTag(split[0]);
                if (split.length > 1)
                {
                    mDoubleLightInfo.getDetail().setNote(split[1]);
                } else
                {
                    mDoubleLightInfo.getDetail().setNote("");
                }
                mDoubleLightInfo.getDetail().setText("");
            }
            // The JSON goes to the current camera's connection at its render index; no reply is
            // awaited here.
            Gson gson = new Gson();
            String baseString = gson.toJson(mDoubleLightInfo);
            ConnectCtxsHelper.sendRemoteData(mCurrentCamera.getConnectKey(), mCurrentCamera.getRenderIndex(), baseString);
        }

    }

    //查询双光模式
    private void getDoubleLightMode()
    {
        // 先查询 双光模式
        showLoading();
        // Builds a fresh GetChannel request with an empty value for the current render index. The
        // IRCutFilterMode branch of onRemoteDataArrived handles the reply: it stores
        // mDoubleLightInfo, dismisses the loading view and opens the panel.
        DeviceEntry entry = new DeviceEntry();
        entry.setNote("get");
        entry.setTag("1.0.0");
        entry.setCamera(new DeviceEntry.EntryCamera());
        DeviceEntry.ItemEntry item = new DeviceEntry.ItemEntry();
        entry.getCamera().setItem(item);
        entry.getCamera().getItem().setValue("");
        DeviceEntry.ChannelEntry channel = new DeviceEntry.ChannelEntry();
        channel.setChannel(mCurrentCamera.getRenderIndex() + "");
        channel.setCommand("GetChannel");
        entry.getCamera().setChannel(channel);
        entry.setDetail(new DeviceEntry.EntryText());
        // The credential fields are filled with the same ":" split used in handleDoubleLightMode.
        if (TextUtils.isEmpty(entry.getDetail().getText()))
        {
            String[] split = mDeviceInfo.getVerify().split(":");
            entry.getDetail().setTag(split[0]);
            if (split.length > 1)
            {
                entry.getDetail().setNote(split[1]);
            } else
            {
                entry.getDetail().setNote("");
            }
            entry.getDetail().setText("");
        }
        Gson gson = new Gson();
        String json = gson.toJson(entry);
        ConnectCtxsHelper.sendRemoteData(mCurrentCamera.getConnectKey(), mCurrentCamera.getRenderIndex(), json);
    }


    /**
     * Handles the two dialogs created here: split selection and playback channel. Any other dialog
     * id goes to the base class.
     */
    @Override
    public boolean onMultiItemClicked(int dialogId, MultiItemData data, int position)
    {
        switch (dialogId)
        {
            // After a split change, scrolling is re-enabled and openDevice(false) runs so that
            // streams match the windows now visible. The chosen value is stored as mSplitByUser.
            case DisplayConstants.TAG_SPLIT_WINDOW:
                // 分屏选择
                setSplit(data.getValue(), false);
                mJAGlDisplay.setScrollEnable(true);
                openDevice(false);
                mSplitByUser = data.getValue();
                return false;
            case DisplayConstants.TAG_PLAYBACK_CHANNEL:
                switchPlaybackChannel(data.getValue());
                break;
            default:
                return super.onMultiItemClicked(dialogId, data, position);
        }

        return false;
    }

    /**
     * Does nothing when the chosen index is already current. Otherwise it stops playback, selects
     * that single window, and clears the time bar blocks and record collection so no records from
     * the old channel remain. It then searches from the current local time.
     */
    private void switchPlaybackChannel(int index)
    {
        if (mCurrentCamera.getRenderIndex() == index)
        {
            return;
        }
        stopPlayback(false);
        mJAGlDisplay.SetVideoSelectIndex(index);
        mJAGlDisplay.setSplit(0);
        defaultChannelChanged(index);
        mDisplayFunctionPlaybackTimeBarV.clearBlock();
        mRecordCollection.clear();
        if (getDeviceInfoWithPlayback())
        {
            getDeviceInfo();
        }

        searchRecordTimes(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
    }

    /**
     * Same channel switch as switchPlaybackChannel, but it neither stops playback nor searches;
     * callers search next with the alert time.
     */
    private void switchPlaybackChannelFromAlertMessage()
    {
        if (mCurrentCamera.getRenderIndex() != mDeviceInfo.getCurrentChannel())
        {
            mJAGlDisplay.SetVideoSelectIndex(mDeviceInfo.getCurrentChannel());
            mJAGlDisplay.setSplit(0);
            defaultChannelChanged(mDeviceInfo.getCurrentChannel());
            mDisplayFunctionPlaybackTimeBarV.clearBlock();
            mRecordCollection.clear();
            if (getDeviceInfoWithPlayback())
            {
                getDeviceInfo();
            }
        }
    }

    /**
     * On the first call the dialog is shown before its title and data are set. Every call updates
     * the selection and shows the dialog only if it is hidden.
     */
    private void showChannelDialog()
    {
        if (mChannelDialog == null)
        {
            List<MultiItemData> multiItemDataList = new ArrayList<>();
            for (int i = 0; i < mCameraList.size(); i++)
            {
                MultiItemData itemData = new MultiItemData();
                itemData.setValue(i);
                itemData.setTitle(getSourceString(SrcStringManager.SRC_channel) + " " + (i + 1));
                multiItemDataList.add(itemData);
            }
            mChannelDialog = new MultiItemDialog(this, DisplayConstants.TAG_PLAYBACK_CHANNEL);
            mChannelDialog.setMultiItemClickListener(this);
            mChannelDialog.show();
            mChannelDialog.mTitleTv.setText(SrcStringManager.SRC_playback_select_channel);
            mChannelDialog.setData(multiItemDataList);
        }
        // The selection is set to the current render index on each open, so it follows channel
        // changes made elsewhere.
        mChannelDialog.setPosition(mCurrentCamera.getRenderIndex());
        if (!mChannelDialog.isShowing())
        {
            mChannelDialog.show();
        }

    }

    /**
     * Returns true for the keys handled here and the base class result for the rest. Playback and
     * PTZ clicks hide the light panel before the base class handles them.
     */
    @Override
    public boolean onFunctionViewClicked(View v, FunctionViewInfo data, int position)
    {
        int id = data.getKey();
        switch (id)
        {
            case DisplayFunctionViewHelper.FUNCTION_SPLIT:
                showSplitWindow(v);
                break;
            case DisplayFunctionViewHelper.FUNCTION_PLAYBACK:
            case DisplayFunctionViewHelper.FUNCTION_PTZ:
            case DisplayFunctionViewHelper.FUNCTION_PTZ_LAND:
                showLightControl(false, false);
                super.onFunctionViewClicked(v, data, position);
                break;
            case DisplayFunctionViewHelper.FUNCTION_PLAYBACK_CHANNEL:
                // If handleRecording returns false, the click is consumed and the channel dialog
                // does not open.
                if (!handleRecording())
                {
                    return true;
                }
                showChannelDialog();
                break;
            case DisplayFunctionViewHelper.FUNCTION_LIGHT:
            case DisplayFunctionViewHelper.FUNCTION_LIGHT_LAND:
                // Any call is hung up first. The panel itself appears only after the device
                // answers the mode query in onRemoteDataArrived.
                hangupCall(true);

                mOpenLightByUser = true;
                // 查询双光模式后显示灯光控制
                getDoubleLightMode();
                break;
            default:
                return super.onFunctionViewClicked(v, data, position);
        }

        return true;
    }


    /**
     * false always hides the settings button. true shows it only in portrait; in landscape or full
     * display it also dismisses an open menu.
     */
    private void showMoreMenu(boolean isShow)
    {
        if (!isShow)
        {
            mSettingsFl.setVisibility(View.GONE);
        } else
        {
            if (isLandscapeOrFullDisplay())
            {
                if (mMenuWindow != null && mMenuWindow.isShowing())
                {
                    mMenuWindow.dismiss();
                }
                mSettingsFl.setVisibility(View.GONE);
            } else
            {
                mSettingsFl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示灯光控制层
     *
     * @param isShow 是否显示
     */
    private void showLightControl(boolean isShow, boolean checkConnectState)
    {
        // Cleared first so that only the show branch leaves it true.
        mShowLightPanel = false;
        // Showing needs all three: a show request, a user request flag, and live mode. Any other
        // call takes the hide path.
        if (isShow && mOpenLightByUser && !mIsOnPlayback)
        {
            // The PTZ panel is hidden first, and the light panel is laid out in the callback
            // handed to goneOnUIAndPost. In portrait, the minor function panel and media frame are
            // also hidden.
            mPTZPanel.goneOnUIAndPost(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isLandscapeOrFullDisplay())
                    {
                        mLightControlLandLl.setVisibility(View.VISIBLE);
                        mLightControlTitleLandTv.setText(getSourceString(SrcStringManager.SRC_play_lamp_control));
                        mLightControlLl.setVisibility(View.GONE);
                    } else
                    {
                        mLightControlLl.setVisibility(View.VISIBLE);
                        mLightControlLandLl.setVisibility(View.GONE);
                        mLightControlTitleTv.setText(getSourceString(SrcStringManager.SRC_play_lamp_control));
                        mMinorFunctionPanel.gone();
                        mDisplayFunctionMediaFl.setVisibility(View.GONE);
                    }
                }
            });
            mShowLightPanel = true;
        } else
        {
            // While the PTZ panel is visible, the hide path leaves the layout alone. In portrait
            // it restores the media frame, and the minor panel only in live mode.
            if (!mPTZPanel.isVisible())
            {
                if (isLandscapeOrFullDisplay())
                {
                    mLightControlLandLl.setVisibility(View.GONE);
                    mLightControlLl.setVisibility(View.GONE);
                } else
                {
                    mLightControlLandLl.setVisibility(View.GONE);
                    mLightControlLl.setVisibility(View.GONE);
                    if (!mIsOnPlayback)
                    {
                        mMinorFunctionPanel.show();
                    }
                    mDisplayFunctionMediaFl.setVisibility(View.VISIBLE);
                }
            }
        }
        // The loading view and the user flag are cleared on every call, shown or hidden.
        dismissLoadingView();
        mOpenLightByUser = false;
        // Hiding ends here; the steps below only fill the panel's content.
        if (!isShow)
        {
            return;
        }

        // Starts with the portrait views and swaps in the landscape set when needed, so the code
        // below runs once for either layout.
        TextView lightControlTitleTv = mLightControlTitleTv;
        FrameLayout lightBottomFl = mLightBottomFl;
        SeekBar seekBar = mLightProgressBar;
        List<TextView> tvList = mListTv;
        if (isLandscapeOrFullDisplay())
        {
            lightControlTitleTv = mLightControlTitleLandTv;
            lightBottomFl = mLightBottomLandFl;
            seekBar = mLightProgressBarLand;
            tvList = mListLandTv;
        }
        lightControlTitleTv.setText(SrcStringManager.SRC_play_lamp_control);

        // With checkConnectState set, the panel switches to the three dual-light modes. The bottom
        // frame and button 3 are removed, the seek bar becomes invisible but keeps its space, and
        // buttons 0 to 2 are relabeled.
        if (checkConnectState)
        {
            // 双光相关
            lightBottomFl.setVisibility(View.GONE);
            seekBar.setVisibility(View.INVISIBLE);
            tvList.get(3).setVisibility(View.GONE);
            tvList.get(0).setText(SrcStringManager.SRC_infrared);
            tvList.get(1).setText(SrcStringManager.SRC_color_full);
            tvList.get(2).setText(SrcStringManager.SRC_smart);
            if (mDoubleLightInfo != null && mDoubleLightInfo.getCamera() != null && mDoubleLightInfo.getCamera().getItem() != null)
            {

                // The button whose text equals the label SettingUtil gives for the device value is
                // highlighted, and all others are drawn normal. If no label matches, no button is
                // highlighted.
                String irCutFilterValue = SettingUtil.getIRCutFilterValue(this, mDoubleLightInfo.getCamera().getItem().getValue());
                for (int i = 0; i < tvList.size(); i++)
                {
                    if (irCutFilterValue.equals(tvList.get(i).getText().toString()))
                    {
                        tvList.get(i).setTextColor(getResources().getColor(ColorRes.src_c1));
                        tvList.get(i).setBackground(getResources().getDrawable(DrawableIds.main_shape_light_control_btn_clicked_bg));
                    } else
                    {
                        tvList.get(i).setTextColor(getResources().getColor(ColorRes.src_text_c2));
                        tvList.get(i).setBackground(getResources().getDrawable(DrawableIds.main_shape_light_control_btn_normal_v2_bg));
                    }
                }
            }
        }



    }


    /**
     * 布局适配，竖屏时显示更多菜单，横屏到全屏时隐藏更多菜单
     */
    @Override
    protected void change2PortUI()
    {
        // Runs after the base layout change. The user flag is set again because showLightControl
        // shows the panel only while that flag is true.
        super.change2PortUI();
        showMoreMenu(true);
        if (mShowLightPanel)
        {
            mOpenLightByUser = true;
            showLightControl(true, true);
        } else
        {
            showLightControl(false, false);
        }
    }

    @Override
    protected void change2LangUI()
    {
        // The channel dialog is closed on entering landscape. The light panel is redrawn only if
        // it was open; otherwise its state is left as it is.
        super.change2LangUI();
        showMoreMenu(false);
        if (mChannelDialog != null && mChannelDialog.isShowing())
        {
            mChannelDialog.dismiss();
        }
        if (mShowLightPanel)
        {
            mOpenLightByUser = true;
            showLightControl(true, true);
        }
    }

    @Override
    protected void togglePlayView(int position)
    {
        // Position 0 shows the cruise helper, but only in live mode; any other position hides it.
        super.togglePlayView(position);
        if (position == 0)
        {
            if (!mIsOnPlayback)
            {
                mCruiseViewHelper.show();
            }
        } else
        {
            mCruiseViewHelper.hide();
        }

        // In landscape or full display, an open split window is dismissed after the view toggles.
        if (isLandscapeOrFullDisplay())
        {

            if (mSplitWindow != null && mSplitWindow.isShowing())
            {
                mSplitWindow.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Disconnects the same cameras that startConnectDevice connects itself: NVR cameras that
        // need pre-connect or have render index 4 or more. Other types qualify if they need
        // pre-connect, have a single-channel parent and render index 1 or more, or have channel
        // below 4 and render index 4 or more.
        for (int i = 0; i < mCameraList.size(); ++i)
        {
            CameraInfo info = mCameraList.get(i);
            if (info.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR)
            {
                if (!info.isNeedPreConnect())
                {
                    if (info.getRenderIndex() >= 4)
                    {
                        ConnectCtxsHelper.disconnect(info.getConnectKey(), info.getRenderIndex());
                    }
                } else
                {
                    ConnectCtxsHelper.disconnect(info.getConnectKey(), info.getRenderIndex());
                }
            } else
            {
                if (!info.isNeedPreConnect())
                {
                    if (info.getChannelCountOfParent() == 1 && info.getRenderIndex() >= 1)
                    {
                        ConnectCtxsHelper.disconnect(info.getConnectKey(), info.getRenderIndex());
                    } else if (info.getChannel() >= 4 || info.getRenderIndex() < 4)
                    {
                        continue;
                    } else
                    {
                        ConnectCtxsHelper.disconnect(info.getConnectKey(), info.getRenderIndex());
                    }
                } else
                {
                    ConnectCtxsHelper.disconnect(info.getConnectKey(), info.getRenderIndex());
                }
            }
        }
        super.onDestroy();
        // The failure list is dropped after the base teardown so a later stream event starts a new
        // list.
        if (mOpenStreamFail != null)
        {
            mOpenStreamFail.clear();
            mOpenStreamFail = null;
        }
    }

    /**
     * Sets the flag first because showLightControl clears it. The "on" button sends "ir", matching
     * its "infrared" label, and "off" sends "light". Since mDoubleLightInfo now holds the new
     * value, the redraw moves the highlight straight away.
     */
    @OnClick(value = {ViewIds.light_control_switch_smart, ViewIds.light_control_switch_on, ViewIds.light_control_switch_off})
    void onClickLightControl(View v)
    {
        int viewId = v.getId();
        mOpenLightByUser = true;
        if (viewId == ViewIds.light_control_switch_on)
        {
            handleDoubleLightMode("ir");
            showLightControl(true, true);
        } else if (viewId == ViewIds.light_control_switch_off)
        {
            handleDoubleLightMode("light");
            showLightControl(true, true);
        } else
        {
            handleDoubleLightMode("smart");
            showLightControl(true, true);
        }
    }


    @OnClick(ViewIds.settings_fl)
    void onClickMoreMenu(View v)
    {
        // Ignored while the display is locked.
        if (mJAGlDisplay.isLocked)
        {
            return;
        }
        if (mMenuWindow == null)
        {
            mMenuWindow = new FactoryMenuPopupWindow(this, v, FactoryMenuPopupWindow.INIT_TYPE.DisplaySetting);
            mMenuWindow.setOnMenuItemClickListener(new FactoryMenuPopupWindow.OnMenuItemClickListener()
            {
                @Override
                public void onMenuItemClick(View v, FactoryMenuPopupWindow.INIT_TYPE type)
                {
                    // Backup is refused while any camera is recording. The toast names the first
                    // recording camera with a 1-based number, so index 2 reads as channel 3. The
                    // menu is dismissed after any item.
                    if (type == FactoryMenuPopupWindow.INIT_TYPE.DisplaySetting)
                    {
                        // 判断是否有通道正在录像
                        int showIndex = -1;
                        for (int i = 0; i < mCameraList.size(); i++)
                        {
                            if (mCameraList.get(i).isRecording())
                            {
                                showIndex = i;
                                break;
                            }
                        }
                        if (showIndex >= 0)
                        {
                            showToast(getSourceString(SrcStringManager.SRC_channel) + (showIndex + 1) + getSourceString(SrcStringManager.SRC_preview_video_stop));
                        } else
                        {
                            if (v.getId() == ViewIds.menu_backup_ll)
                            {
                                onClickBackup(v);
                            }
                        }
                    }
                    mMenuWindow.dismiss();
                }
            });
        }
        // Each click toggles the menu.
        if (mMenuWindow.isShowing())
        {
            mMenuWindow.dismiss();
        } else
        {
            mMenuWindow.show();
        }
        // The settings row is hidden after every toggle. The cast relies on the window having been
        // built as DisplaySetting.
        FactoryMenuPopupWindow.DisplayMenu displayMenu = (FactoryMenuPopupWindow.DisplayMenu) mMenuWindow.mBaseMenu;
        displayMenu.mSettingsLl.setVisibility(View.GONE);
    }

    /**
     * Ignored in playback, and when there is only one camera or the index falls outside
     * mCameraList. Changing cameras hides the light panel and rebinds the light button for the new
     * index.
     */
    @Override
    public void onDoubleClick(int viewIndex, int orientation, int frames, boolean isCoding, int width,
                              int newSelectIndex)
    {
        if (mIsOnPlayback)
        {
            return;
        }
        if (mCameraList.size() > 1 && newSelectIndex >= 0 && newSelectIndex < mCameraList.size())
        {
            if (mCurrentCamera.getRenderIndex() != newSelectIndex)
            {
                showLightControl(false, true);
                LightOptions(newSelectIndex);
            }
            super.onDoubleClick(viewIndex, orientation, frames, isCoding, width, newSelectIndex);

            // After the base class changes the layout, each camera's channel is brought in line:
            // hidden windows close only when isOnePlay is true, and visible ones open.
            for (CameraInfo info : mCameraList)
            {
                if (!mJAGlDisplay.isWindowVisible(info.getRenderIndex()))
                {
                    if (mJAGlDisplay.isOnePlay())
                    {
                        mJAGlDisplay.closeChannel(info.getConnectKey(), info
                                .getStream(), info.getChannel(), info.getRenderIndex());

                    }
                } else
                {
                    mJAGlDisplay.openChannel(info.getConnectKey(), info
                            .getStream(), info.getChannel(), info.getRenderIndex(), !info.isRenderVisible());
                }
            }
        }
    }

    /**
     * Ignored in playback or when there is one camera or the index is invalid. After the page
     * turns, openDevice(false) reopens streams for the new page.
     */
    @Override
    public void onPageChange(int viewIndex, int orientation, int frames, boolean isCoding, int pageFrom,
                             int newSelectIndex)
    {
        if (mIsOnPlayback)
        {
            return;
        }
        if (mCameraList.size() > 1 && newSelectIndex >= 0 && newSelectIndex < mCameraList.size())
        {
            super.onPageChange(viewIndex, orientation, frames, isCoding, pageFrom, newSelectIndex);
            openDevice(false);
        }
    }

    /**
     * Unlike double click, this also runs in playback and with one camera. Changing cameras hangs
     * up an active talk, hides the light panel and rebinds the light button; the base class always
     * runs after.
     */
    @Override
    public void onSingleClick(int viewIndex, int orientation, int frames, boolean isCoding, int width,
                              int newSelectIndex)
    {
        if (mCurrentCamera.getRenderIndex() != newSelectIndex)
        {
            // 如果已经开启了双向语音
            if (mJAGlDisplay.isTalking())
            {
                hangupCall(true);
            }

            showLightControl(false, true);
            LightOptions(newSelectIndex);
        }
        super.onSingleClick(viewIndex, orientation, frames, isCoding, width, newSelectIndex);
    }

    /**
     * Runs on the UI thread and does nothing until mRemoteInfo exists. Slot 0 of the minor
     * portrait list gets the light button when the item status at index equals 1, and an empty
     * slot otherwise. index must be within mRemoteInfo's item list.
     */
    private void LightOptions(final int index)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mRemoteInfo == null)
                {
                    return;
                }
                int define = ((SearchResult.SearchItem) (mRemoteInfo.getItems().get(index))).getStatus();
                if (define == 1)
                {
                    mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_LIGHT, mMinorFunctionRealTimePortList,
                            0,
                            true,
                            true, mMinorFunctionAdapter);
                } else
                {
                    mFunctionViewHelper.bindView(DisplayFunctionViewHelper.FUNCTION_EMPTY, mMinorFunctionRealTimePortList, 0, true, true,
                            mMinorFunctionAdapter);
                }
            }
        });
    }

    @Override
    protected void loadPreview()
    {
        mCameraList.size();
        for (int i = 0; i < 4 && i < mCameraList.size(); i++)
        {
            CameraInfo info = mCameraList.get(i);
        }
    }

    @Override
    protected int startConnectDevice()
    {
        // Connects each camera this method owns and returns preConnectCount, which counts the
        // cameras left to other connection code. For non-NVR types it adds one per skipped camera.
        // An NVR camera skipped this way sets the count to 4 instead.
        int connectSuccessCount = 0;
        int preConnectCount = 0;
        for (int i = 0; i < mCameraList.size(); ++i)
        {
            CameraInfo info = mCameraList.get(i);
            String connectKey = info.getConnectKey();
            if (info.getBaseDeviceType() == DeviceInfo.BaseDeviceType.NVR)
            {
                if (!info.isNeedPreConnect())
                {
                    // NVR cameras with render index below 4 are skipped here. Example: a non-NVR
                    // parent with four channels, two cameras at channels 0 and 1, render indexes 0
                    // and 1, no pre-connect: both are skipped and the method returns 2.
                    if (info.getRenderIndex() >= 4)
                    {
                        connectSuccessCount++;
                        ConnectCtxsHelper.connect(connectKey, connectKey,
                                info.getVerify(), info.getRenderIndex(), info.getChannel());
                    } else
                    {
                        preConnectCount = 4;
                    }
                } else
                {
                    connectSuccessCount++;
                    ConnectCtxsHelper.connect(connectKey, connectKey,
                            info.getVerify(), info.getRenderIndex(), info.getChannel());
                }
            } else
            {
                if (!info.isNeedPreConnect())
                {
                    if (info.getChannelCountOfParent() == 1 && info.getRenderIndex() >= 1)
                    {
                        connectSuccessCount++;
                        ConnectCtxsHelper.connect(connectKey, connectKey,
                                info.getVerify(), info.getRenderIndex(), info.getChannel());
                    } else if (info.getChannel() >= 4 || info.getRenderIndex() < 4)
                    {
                        preConnectCount++;
                    } else
                    {
                        connectSuccessCount++;
                        ConnectCtxsHelper.connect(connectKey, connectKey,
                                info.getVerify(), info.getRenderIndex(), info.getChannel());
                    }
                } else
                {
                    connectSuccessCount++;
                    ConnectCtxsHelper.connect(connectKey, connectKey,
                            info.getVerify(), info.getRenderIndex(), info.getChannel());
                }
            }
        }
        // The connect start time is logged only if at least one connect call was made.
        if (connectSuccessCount > 0)
        {
            recordLogConnectStartTime();
        }

        return preConnectCount;
    }

    @Override
    protected void onPlaybackFrameResult(int frameTime, int offset)
    {
        // The offset is divided by 1000 before being added, and the sum is scaled back by 1000.
        // For example, frameTime 1,000 plus an offset of 28,800,000 gives 29,800, which reaches
        // the time bar as 29,800,000.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                long time = (long) frameTime + offsetTimeWithNoDaylightSavingTime(mCurrentCamera.getTimezone()) / 1000;
                updateTimeBarTimeUI(time * 1000, false);
            }
        });
    }

    @Override
    protected void startOpenChannel(int successCount)
    {
        // Playback entries switch the UI to playback. Live entries open channels, but only when at
        // least one connection succeeded.
        if (mDeviceInfo.getFromType() == DeviceInfo.FromType.DeviceListPlayback
                || mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    change2PlaybackUI();
                }
            });
            // 无需重新连接的通道直接搜索录像
            if (!mCurrentCamera.isNeedPreConnect()
                    && (mCurrentCamera.getChannelCountOfParent() != 1 || mCurrentCamera.getRenderIndex() < 1)
                    && (mCurrentCamera.getChannel() >= 4 || mCurrentCamera.getRenderIndex() < 4))
            {
                // The search starts at the current local time shifted by the raw zone offset.
                // Alert entries replace it with the alert time and switch to the alert's channel
                // first.
                long time = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
                if (mDeviceInfo.getFromType() == DeviceInfo.FromType.AlertMessageList)
                {
                    time = mDeviceInfo.getAlertMessageTime();
                    switchPlaybackChannelFromAlertMessage();
                }
                searchRecordTimes(time);
            }

        } else
        {
            if (successCount <= 0)
            {
                return;
            }
            if (mCameraList.size() == 1)
            {
                mJAGlDisplay.setSingleWindowMode(false, false, 0);
            }

            // Only the first four cameras that need no pre-connect open here; each window is then
            // set to state 6 with stream 1.
            for (int i = 0; i < 4 && i < mCameraList.size(); i++)
            {
                CameraInfo info = mCameraList.get(i);
                if (!info.isNeedPreConnect())
                {
                    mJAGlDisplay.openChannel(info.getConnectKey(), info.getStream(), info.getChannel(), info.getRenderIndex(),
                            true);
                    mJAGlDisplay.setWindowState(6, 1, info.getRenderIndex());

                    mOpenChannel = true;
                    recordLogFirstFrameStartTime();
                }
            }
        }
    }

    /**
     * 处理通道码流打开失败
     */
    @Override
    protected boolean onOpenStreamChange(String id, int result, int channel)
    {
        // Result -40 clears that window, sets it to state 2, and adds the channel once to a sorted
        // failure list. The toast lists channels 1-based: failures on 3 and then 0 read "1, 3".
        // The base class always runs after.
        if (result == -40)
        {
            mJAGlDisplay.clearWindow(channel);
            mJAGlDisplay.setWindowState(2, 0, channel);
            if (mOpenStreamFail == null)
            {
                mOpenStreamFail = new ArrayList<>();
            }
            if (!mOpenStreamFail.contains(channel))
            {
                mOpenStreamFail.add(channel);
            }
            Collections.sort(mOpenStreamFail, new Comparator<Integer>()
            {
                @Override
                public int compare(Integer lhs, Integer rhs)
                {
                    return lhs.compareTo(rhs);
                }
            });
            StringBuilder tv = new StringBuilder();
            for (int i = 0; i < mOpenStreamFail.size(); i++)
            {
                tv.append(mOpenStreamFail.get(i) + 1);
                if (i != (mOpenStreamFail.size() - 1))
                {
                    tv.append(", ");
                }
            }
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_channel) + tv.toString() + getSourceString(SrcStringManager.SRC_device_view_tip), Toast.LENGTH_SHORT).show();
        }
        return super.onOpenStreamChange(id, result, channel);
    }


    @Override
    protected boolean onRemoteDataArrived(String id, String data, int dataType)
    {
        // The reply type is chosen by substring checks on the raw JSON, without parsing it first.
        if (data.contains("\"Version\"") && data.contains("DeviceInfo"))
        {
            boolean hasPage = false;
            try
            {
                Gson g = new Gson();
                SearchResult result = g.fromJson(data, SearchResult.class);
                // Only the first DeviceInfo reply becomes mRemoteInfo. If it has no page, it sets
                // time zone, record date, light state and the light button, and it opens the panel
                // if the user asked.
                if (mRemoteInfo == null)
                {
                    mRemoteInfo = result;
                    if (mRemoteInfo.getPage() == null)
                    {
                        handleTimezone(id);
                        handleRecordDate();
                        mDoubleLightInfo = g.fromJson(data, DeviceEntry.class);
                        dismissLoading();
                        LightOptions(mCurrentCamera.getChannel());
                        if (mOpenLightByUser)
                        {
                            showLightControl(true, true);
                        }
                    } else
                    {
                        mRemoteInfo.getPage().refresh();
                        hasPage = true;
                    }
                } else
                {
                    // Later replies do not replace mRemoteInfo; only their page is used, and
                    // hasPage triggers the time zone and record date steps below.
                    result.getPage().update();
                    hasPage = true;
                }
            } catch (Exception e)
            {
                // A parse or null failure is printed and leaves hasPage false, so neither step
                // runs for that reply.
                e.printStackTrace();
            }
            if (hasPage)
            {
                handleTimezone(id);
                handleRecordDate();
            }
        } else if (data.contains("\"Version\"") && data.contains("GetChannel") && data
                .contains("IRCutFilterMode"))
        {
            // An IRCutFilterMode reply becomes the light state only when mRemoteInfo already
            // exists; otherwise the reply is stored as mRemoteInfo.
            Gson g = new Gson();
            SearchResult result = g.fromJson(data, SearchResult.class);
            if (mRemoteInfo != null)
            {
                result.getPage().sync();
                mDoubleLightInfo = g.fromJson(data, DeviceEntry.class);
                dismissLoading();
                if (mOpenLightByUser)
                {
                    showLightControl(true, true);
                }
            } else
            {
                mRemoteInfo = result;
            }

        }

        return super.onRemoteDataArrived(id, data, dataType);
    }

    private void handleTimezone(String connectKey)
    {
        // Collects every camera on this connection; if there are none, nothing changes.
        List<CameraInfo> cameraInfoList = null;
        for (CameraInfo cameraInfo : mCameraList)
        {
            if (cameraInfo.getConnectKey().equals(connectKey))
            {
                if (cameraInfoList == null)
                {
                    cameraInfoList = new ArrayList<>();
                }
                cameraInfoList.add(cameraInfo);
            }
        }
        if (cameraInfoList == null)
        {
            return;
        }
        // If reading the page throws NullPointerException, only the daylight step runs, with its
        // own NullPointerException ignored, and each camera keeps its current time zone.
        try
        {
            mRemoteInfo.getPage().reset();
        } catch (NullPointerException e)
        {
            try
            {
                handleDaylightTime(cameraInfoList);
            } catch (NullPointerException e1)
            {
            }
            return;
        }
        // The channels of the device take its time zone, then their video its daylight saving.
        if (mRemoteInfo.getPage().getTimeInfo() == null)
        {
            return;
        }
        for (CameraInfo cameraInfo : cameraInfoList)
        {
            cameraInfo.setTimezone(mRemoteInfo.getPage().getTimeInfo().getTimeZone());
        }
        handleDaylightTime(cameraInfoList);
    }

    /**
     * Declares NullPointerException so handleTimezone can catch a missing page or time info.
     */
    private void handleDaylightTime(List<CameraInfo> cameraInfoList) throws NullPointerException
    {
        mRemoteInfo.getPage().reset();
        // The offset is divided by 60 in integers and then multiplied by 100: 60 gives 100, 90
        // also gives 100, and 120 gives 200. The result is added to each camera's time zone.
        int dstOffset = mRemoteInfo.getPage().getTimeInfo().getDstOffset() / 60 * 100;
        for (CameraInfo cameraInfo : cameraInfoList)
        {
            ConnectCtxsHelper.setTimezone(cameraInfo.getConnectKey(), cameraInfo.getTimezone() + dstOffset, cameraInfo.getRenderIndex());
        }
    }


    // 打开录像备份配置页面
    protected void onClickBackup(View view)
    {
        // Until a channel has opened, backup is refused with a wait toast, except when the video
        // service value is -1.
        if (!mOpenChannel)
        {
            if (mDeviceInfo.getVideoService() != -1)
            {
                showToast(getSourceString(SrcStringManager.SRC_preview_wait_tips));
                return;
            }
        }
        Bundle bundle = new Bundle();
        // The backup screen receives the device info, the current camera's channel and the cache
        // path.
        bundle.putSerializable("_device_info", mDeviceInfo);
        bundle.putSerializable("search_channel", mCurrentCamera.getChannel());
        bundle.putString("cache_path", mCachePath);
        Intent intent = new Intent(this, VideoBackupConfigActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 返回灯光控制
     */
    @OnClick(ViewIds.light_control_back_rl)
    public void onLightControlBack()
    {
        // With isShow false, the checkConnectState argument has no effect.
        showLightControl(false, true);
    }

    private void showSplitWindow(View anchor)
    {
        //创建分屏选择弹出窗口
        if (mSplitWindow == null)
        {
            List<MultiItemData> multiItemDataList = new ArrayList<>();
            for (int i = DisplayConstants.SPLIT_MODE.length - 1; i >= 0; i--)
            {
                // Walking from the largest mode down, a mode is kept if its window count fits the
                // cameras or if the next smaller mode is below the camera count; the smallest mode
                // is always kept. With modes 1, 4, 9 and three cameras, 9 is dropped and 4 and 1
                // are kept.
                if (DisplayConstants.SPLIT_MODE[i] <= mCameraList.size() || (i - 1 < 0 || DisplayConstants
                        .SPLIT_MODE[i - 1] < mCameraList.size()))
                {
                    MultiItemData itemData = new MultiItemData();
                    // The item value is the mode's index, not its window count. That index is what
                    // GetSplitMode returns and what onMultiItemClicked passes to setSplit.
                    itemData.setValue(i);
                    itemData.setTitle(DisplayConstants.SPLIT_MODE[i] + "");
                    multiItemDataList.add(itemData);
                }
            }
            //反转，数据排列正确
            Collections.reverse(multiItemDataList);
            //构造一个多选列表的弹出窗口，显示的时横屏下的版本
            mSplitWindow = new MultiItemWrapperWindow(this, DisplayConstants.TAG_SPLIT_WINDOW);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener(this);
            mSplitWindow.setSelectedTextColor(getResources().getColor(ColorRes.src_c1));
            mSplitWindow.setUnselectedTextColor(getResources().getColor(ColorRes.src_white));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);
            mSplitWindow.setViewBackground(MipmapIds.icon_window_select);
            mSplitWindow.setData(multiItemDataList);
            mSplitWindow.setLandMode(true, multiItemDataList.size());
        }
        //设置选中项
        mSplitWindow.setPositionViaValue(mJAGlDisplay.GetSplitMode());
        //显示
        mSplitWindow.show(anchor, 0, -DisplayUtil.dip2px(this, 10));
    }

    public void initBase()
    {
        // Tells the display log whether this screen was opened for a group.
        if (mDeviceInfo.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Group)
        {
            mDisplayLogInfo.mFromGroup = true;
        } else
        {
            mDisplayLogInfo.mFromGroup = false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // initBase and the menu setup run after the base creation.
        super.onCreate(savedInstanceState);
        initBase();
        showMoreMenu(true);
    }

    @Override
    protected void onCruiseClicked()
    {
        // Sends a different PTZ code depending on whether the current camera is cruising. The
        // toast appears only when starting cruise.
        if (mCurrentCamera.isCruising())
        {
            handlePtrClicked(15, 0);
            startPtzCtrl(15);
        } else
        {
            handlePtrClicked(8, 0);
            startPtzCtrl(8);
            Toast.makeText(this, SrcStringManager.SRC_preview_turn_on_auto_cruise, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPTZSpeedSet(int progress)
    {
        // The speed is stored on the camera for every device type. Only single devices also send
        // it, using the two parts from decryptVerify, and they send nothing if decryptVerify
        // returns null.
        super.onPTZSpeedSet(progress);
        mCurrentCamera.setPtzSpeed(progress);
        if (mCurrentCamera.getBaseDeviceType() == DeviceInfo.BaseDeviceType.Single)
        {
            String[] custom = decryptVerify(mCurrentCamera.getVerify());
            if (custom == null)
            {
                return;
            }
            DeviceCommand.setPtzSpeed(mCurrentCamera.getConnectKey(),
                    mCurrentCamera.getRenderIndex(), progress, "",
                    custom[0], custom[1]);
        }
    }
}
