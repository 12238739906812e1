/*
 * Shows device setup progress as a counting number and a turning radar. The base class passes
 * progress to handleProgressChanged, which only lets the number grow. Success and failure each
 * send a local result broadcast and then go back to the first activity. The radar animation starts
 * in initView and is cancelled in onDestroy.
 */
package com.app.jagles.sdk.activity.add;

import android.animation.Animator;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.utils.AnimatorUtil;
import com.app.jagles.sdk.widget.NumberTransferTextView;

/**
 * Second version of the device setup progress screen: the progress is a counting number beside a
 * turning radar. Like ConnectDeviceActivity it reports the result with the
 * "com.app.jagles.action.device_result" local broadcast and goes back to the first screen.
 */
public class ConnectDeviceV2Activity extends BaseConnectDeviceActivity {

    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(ViewIds.prompt1_tv)
    TextView mPrompt1Tv;
    @BindView(ViewIds.prompt2_tv)
    TextView mPrompt2Tv;
    @BindView(ViewIds.progress_tv)
    NumberTransferTextView mProgressTv;
    @BindView(ViewIds.progress_char_tv)
    TextView mProgressCharTv;
    @BindView(ViewIds.radar_scan_iv)
    ImageView mRadarScanIv;

    /**
     * Held so that onDestroy can cancel the radar animation.
     */
    private Animator mRadarAnimator;

    @Override
    protected int getLayoutId() {
        return LayoutIds.device_activity_connect_device_v2;
    }

    @Override
    protected void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mPrompt1Tv.setText(SrcStringManager.SRC_addDevice_connection_holdOn);
        mPrompt2Tv.setText(SrcStringManager.SRC_addDevice_guideReset_configuration);
        mProgressCharTv.setText("%");
        mProgressTv.setNumber(0);
        mRadarAnimator = AnimatorUtil.getRotateTransactionAni(0f, 359f, 2000, mRadarScanIv);
        mRadarAnimator.start();
    }

    /** Same rule as ConnectDeviceActivity: -1 starts over, a value not above the shown one is kept. */
    @Override
    protected int handleProgressChanged(int progress) {
        // The return value follows one rule: -1 means the value was taken, and any other value is
        // the number still shown. For example, with 40 shown, 30 returns 40 and the display stays
        // at 40. With 40 shown, 55 animates the display to 55 and returns -1.
        if (progress == -1) {
            mProgressTv.setNumber(0);
            return -1;
        }
        int current = mProgressTv.getNumber();
        if (progress <= current) {
            return current;
        }
        mProgressTv.setNumberWithAnim(progress);
        return -1;
    }

    @Override
    protected void goToSuccessPage() {
        // The success broadcast goes out before the base class handles success, and it carries no
        // error code.
        sendResult("add_success", false);
        super.goToSuccessPage();
        backToFirstActivity(true);
    }

    @Override
    protected void goToFailedPage(DeviceSetupTag failTag, boolean isTimeoutFailed) {
        super.goToFailedPage(failTag, isTimeoutFailed);
        // The failure broadcast goes out after the base class has handled the failure, and it adds
        // the setup's error code.
        sendResult("add_failed", true);
        backToFirstActivity(true);
    }

    private void sendResult(String result, boolean withCode) {
        // The extras give receivers the device id, channel count, result text, device type and
        // description under these fixed keys.
        Intent intent = new Intent("com.app.jagles.action.device_result");
        intent.putExtra("device_sn", mSetupInfo.getDeviceId());
        intent.putExtra("channel_count", mSetupInfo.getChannelCount());
        intent.putExtra("add_result", result);
        intent.putExtra("device_type", mSetupInfo.getDeviceType());
        intent.putExtra("add_device_description", mSetupInfo.getTestStr());
        if (withCode) {
            intent.putExtra("add_device_error_code", mSetupInfo.getCode());
        }
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRadarAnimator != null) {
            mRadarAnimator.cancel();
        }
    }
}
