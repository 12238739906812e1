/*
 * A modal progress dialog for a download run by VideoRecordSearchActivity. The caller pushes
 * progress and video info, while a main-thread handler started by show() reads the activity's
 * speed every second and displays it. Both dismissing and detaching from the window remove the
 * pending message, which ends that loop. The back key and outside touches are ignored, and the
 * cancel button asks the activity to cancel the download.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;

import com.app.jagles.sdk.activity.backup.VideoRecordSearchActivity;
import com.app.jagles.sdk.constant.SrcStringManager;

public class DownloadingVideoDialog extends CommonDialog implements DialogInterface.OnDismissListener {
    private final String TAG = "DownloadingVideoDialog";
    @BindView(ViewIds.video_downloading_tv)
    TextView videoDownloadingTv;
    @BindView(ViewIds.video_name_tv)
    TextView videoNameTv;
    @BindView(ViewIds.progress_tv)
    TextView progressTv;
    @BindView(ViewIds.video_number_tv)
    TextView videoNumberTv;
    @BindView(ViewIds.dialog_cancel_tv)
    TextView cancelTv;
    @BindView(ViewIds.speed_tv)
    TextView speedTv;

    /**
     * Message 1 reschedules itself after 1000 ms, so it loops until removeMessages(1). speed/1024
     * is integer division, so 153600 shows 150KB/S and 1023 shows 0KB/S.
     */
    final Handler mSpeedHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mActivity != null) {
                    long speed = mActivity.getSpeed();
                    Log.d(TAG, "Speed:" + speed);
                    speedTv.setText(mActivity.getResources().getString
                            (SrcStringManager.SRC_deviceSetting_videoBackup_networkRate) + " " + (speed / 1024) + "KB/S");
                }
                mSpeedHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private VideoRecordSearchActivity mActivity;

    public DownloadingVideoDialog(@NonNull VideoRecordSearchActivity context) {
        super(context);
        this.mActivity = context;
    }

    @OnClick(ViewIds.dialog_cancel_tv)
    public void onClickedCancel() {
        if (mActivity != null) {
            // This only calls the activity; the dialog is not dismissed here.
            mActivity.cancelDownload(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.video_backup_dialog_downloading_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // The dialog is its own dismiss listener, so dismissing it stops the speed loop.
        setOnDismissListener(this);
        videoDownloadingTv.setText(mActivity.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_loading));
        cancelTv.setText(mActivity.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_cancelLoading));
        speedTv.setText(mActivity.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_networkRate) + " 0KB/S");
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSpeedHandler.removeMessages(1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mSpeedHandler.removeMessages(1);
    }

    /**
     * Views are bound in onCreate, so this method and setVideoInfo work only after show() has
     * created the dialog; before that the fields are null. A progress of 42 shows "42%".
     */
    public void setProgress(int progress) {
        progressTv.setText(progress + "%");
    }

    public void setVideoInfo(int count, String videoName) {
        videoNameTv.setText(videoName);
        videoNumberTv.setText(String.format(getContext().getResources()
                .getString(SrcStringManager.SRC_deviceSetting_Videobackup_videos), count));
    }

    @Override
    public void show() {
        super.show();
        // The first update comes one second after showing; until then the "0KB/S" text set in
        // onCreate stays.
        mSpeedHandler.sendEmptyMessageDelayed(1,1000);
    }
}
