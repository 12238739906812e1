/*
 * Scanner screen built on the library capture activity. It supplies its own layout and closes on a
 * camera error without setting a result here. Each decode either resumes scanning when no text was
 * read, or returns the trimmed text and finishes.
 */
package com.solvitix.iphome.scan;

import android.content.Intent;
import android.graphics.Bitmap;

import app.resources.LayoutIds;

import com.google.zxing.Result;

/**
 * 扫描设备二维码: 识别到内容后以 resultCode 200 返回, Intent 中 "content" 为二维码文字
 */
public class CaptureActivity extends com.app.jagles.sdk.zxing.android.CaptureActivity {

    public static final int RESULT_SCAN = 200;

    @Override
    protected int getLayoutId() {
        return LayoutIds.device_activity_capture_v2;
    }

    @Override
    protected void onCameraError() {
        finish();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor, boolean fromLiveScan) {
        // super runs first, so the base class's own decode handling still happens before this
        // method retries or finishes.
        super.handleDecode(rawResult, barcode, scaleFactor, fromLiveScan);
        if (rawResult == null || rawResult.getText() == null) {
            restartPreviewAndDecode();
            return;
        }
        setResult(RESULT_SCAN, new Intent().putExtra("content", rawResult.getText().trim()));
        finish();
    }
}
