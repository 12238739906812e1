/*
 * Shows a scan result in one dialog kept on the activity. The first run builds it with a title, a
 * single confirm button and a dismiss listener. Later runs only swap the content and show it again
 * if hidden.
 */
package com.app.jagles.sdk.activity.add;

import android.view.View;

import app.resources.ColorRes;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.AlertDialog;

/**
 * 扫描结果dialog显示的任务
 *
 */
class ResultDialogTask implements Runnable {
    final CodeScanV2Activity activity;
    final boolean restartPreview;
    final String content;

    ResultDialogTask(CodeScanV2Activity activity, boolean restartPreview, String content) {
        this.activity = activity;
        this.restartPreview = restartPreview;
        this.content = content;
    }

    @Override
    public void run() {
        // The dialog is reused, so the listener set here keeps the restartPreview value of the
        // first task that built it, not of later tasks.
        if (activity.mResultDialog == null) {
            activity.mResultDialog = new AlertDialog(activity);
            activity.mResultDialog.show();

            activity.mResultDialog.setTitle(SrcStringManager.SRC_scan_results);
            activity.mResultDialog.setNegativeButtonVisibility(View.GONE);
            activity.mResultDialog.setPositiveButton(SrcStringManager.SRC_confirm, activity.getResources().getColor(ColorRes.src_c1), null);
            activity.mResultDialog.setOnDismissListener(new ResultDismissListener(this));
        }

        activity.mResultDialog.setContent(content);

        // The check avoids calling show on a dialog already on screen when a new result replaces
        // the content.
        if (!activity.mResultDialog.isShowing()) {
            activity.mResultDialog.show();
        }
    }
}
