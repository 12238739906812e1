/*
 * Shows a prompt to download a video backup again after a download failed, reusing the parent tip
 * dialog's layout and only swapping in its title, body and confirm texts.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.app.jagles.sdk.constant.SrcStringManager;

/**
 * 视频备份下载失败时，提示重新下载的弹框
 */
public class RestartDownloadDialog extends DeleteTipDialog {

    public RestartDownloadDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's creation runs first; the three texts are then overwritten with the
        // download-failure strings.
        super.onCreate(savedInstanceState);
        tipTitleTv.setText(getContext().getResources().getString(SrcStringManager.SRC_deviceSetting_Videobackup_download_failed));
        tipContentTv.setText(getContext().getResources().getString(SrcStringManager.SRC_deviceSetting_Videobackup_download_fluctuations));
        dialogConfirmTv.setText(getContext().getResources().getString(SrcStringManager.SRC_deviceSetting_Videobackup_download_again));
    }

}
