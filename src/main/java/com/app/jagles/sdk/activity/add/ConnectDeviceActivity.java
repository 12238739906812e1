/*
 * Progress screen for device setup built on BaseConnectDeviceActivity. It supplies the layout and
 * draws progress on an optional circle bar. On success or failure it sends a local broadcast
 * describing the device and the result, then returns to the first activity. Tapping the underlined
 * third prompt opens the exit dialog.
 */
package com.app.jagles.sdk.activity.add;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.widget.CircleProgressBar;

/**
 * 设备setup页面
 *
 */
public class ConnectDeviceActivity extends BaseConnectDeviceActivity {
    private static final String TAG = "MyTaskConnectDevice";

    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    /**
     * May be absent from the layout, so every use checks it for null.
     */
    @Nullable
    @BindView(ViewIds.progress_cp)
    CircleProgressBar mProgressCp;
    @BindView(ViewIds.prompt1_tv)
    TextView mPrompt1Tv;
    @BindView(ViewIds.prompt2_tv)
    TextView mPrompt2Tv;
    @BindView(ViewIds.prompt3_tv)
    TextView mPrompt3Tv;

    @Override
    protected int getLayoutId() {
        return LayoutIds.device_activity_connect_device;
    }

    /**
     * An input of -1 resets the bar to zero without animation and returns -1. A lower or equal
     * value is ignored and the bar's current value is returned. A higher value animates the bar
     * and returns -1. For example, with the bar at 40, input 30 returns 40, and input 60 moves to
     * 60 and returns -1. With no bar, the result is always -1.
     */
    @Override
    protected int handleProgressChanged(int progress) {
        if (mProgressCp != null) {
            int currProgress = mProgressCp.getProgress();
            if (progress == -1) {
                mProgressCp.setProgressNoAnim(0);
            } else {
                if (progress <= currProgress) {
                    return currProgress;
                }
                mProgressCp.setProgress(progress);
            }
        }
        return -1;
    }

    @Override
    protected void goToSuccessPage() {
        // Receivers get the device ID, channel count, type, description and the success marker.
        Intent intent = new Intent("com.app.jagles.action.device_result");
        intent.putExtra("device_sn", mSetupInfo.getDeviceId());
        intent.putExtra("channel_count", mSetupInfo.getChannelCount());
        intent.putExtra("add_result", "add_success");
        intent.putExtra("device_type", mSetupInfo.getDeviceType());
        intent.putExtra("add_device_description", mSetupInfo.getTestStr());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The broadcast goes out before the base success handling and the return to the first
        // activity.
        super.goToSuccessPage();
        backToFirstActivity(true);
    }

    @Override
    protected void goToFailedPage(DeviceSetupTag failTag, boolean isGatewayDevice) {
        // Here the base failure handling runs first, and the broadcast also carries the setup
        // error code.
        super.goToFailedPage(failTag, isGatewayDevice);

        Intent intent = new Intent("com.app.jagles.action.device_result");
        intent.putExtra("device_sn", mSetupInfo.getDeviceId());
        intent.putExtra("channel_count", mSetupInfo.getChannelCount());
        intent.putExtra("add_result", "add_failed");
        intent.putExtra("device_type", mSetupInfo.getDeviceType());
        intent.putExtra("add_device_description", mSetupInfo.getTestStr());
        intent.putExtra("add_device_error_code", mSetupInfo.getCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        backToFirstActivity(true);
    }

    @Override
    protected void initView() {
        // title
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);

        // prompt
        mPrompt1Tv.setText(SrcStringManager.SRC_addDevice_connection_holdOn);
        mPrompt2Tv.setText(SrcStringManager.SRC_addDevice_guideReset_configuration);
        mPrompt3Tv.setText(SrcStringManager.SRC_addDevice_settingFail_prompt);

        // For GATEWAY and TABLENVR setups the third prompt is hidden, though it is still styled
        // below.
        if (mSetupInfo.getType() == DeviceSetupType.GATEWAY || mSetupInfo.getType() == DeviceSetupType.TABLENVR) {
            mPrompt3Tv.setVisibility(View.GONE);
        }

        // underline the prompt3
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // do nothing
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // set underline and color
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(ColorRes.common_utils_black_50_transparent));
            }
        };
        clickableSpan.updateDrawState(new TextPaint());
        CharSequence text = mPrompt3Tv.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The span covers the whole text, so the text is read only after setText above.
        ssb.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrompt3Tv.setText(ssb);
    }

    @OnClick(ViewIds.prompt3_tv)
    public void onPromptClicked() {
        showExitDialog();
    }
}
