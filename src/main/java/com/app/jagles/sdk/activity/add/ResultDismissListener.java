/*
 * When the scan result dialog closes, restarts the activity's camera preview and decoding, but
 * only if the task that built the dialog asked for a restart.
 */
package com.app.jagles.sdk.activity.add;

import android.content.DialogInterface;

/**
 * 扫描结果dialog销毁的回调
 *
 */
class ResultDismissListener implements DialogInterface.OnDismissListener {
    final ResultDialogTask task;

    ResultDismissListener(ResultDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (task.restartPreview) {
            task.activity.restartPreviewAndDecode();
        }
    }
}
