/*
 * Runs the scan cycle on the main thread, requesting one preview frame at a time for a
 * DecodeThread. On each reply it either asks for another frame or passes the decoded result to the
 * activity. mState keeps at most one request pending: SUCCESS means none is pending, PREVIEW means
 * one is, and DONE means stopped. The constructor starts the decode thread and preview and sends
 * the first request, and CaptureActivity calls quitSynchronously before closing the camera.
 */
package com.app.jagles.sdk.zxing.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.jagles.sdk.zxing.camera.CameraManager;
import com.app.jagles.sdk.zxing.decode.DecodeThread;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

public final class CaptureHandler extends Handler {

    private static final String TAG = "CaptureHandler";

    /**
     * Message what codes handled in handleMessage.
     */
    public static final int PROC_DECODE_FAILED = 1;
    public static final int PROC_DECODE_SUCCEEDED = 2;
    public static final int PROC_RESTART_PREVIEW = 3;

    private final CaptureActivity mActivity;
    private final DecodeThread mDecodeThread;
    private State mState;
    private final CameraManager mCameraManager;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureHandler(CaptureActivity activity,
                   Collection<BarcodeFormat> decodeFormats,
                   Map<DecodeHintType, ?> baseHints,
                   String characterSet,
                   CameraManager cameraManager) {
        mActivity = activity;
        mDecodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet);
        mDecodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode accept the first frame request below.
        mState = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        mCameraManager = cameraManager;
        mCameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        Log.d(TAG, "handleMessage: message what = " + message.what);
        switch (message.what) {
            case PROC_DECODE_FAILED:
                // A failed frame immediately triggers the next request, which keeps scanning
                // continuous.
                mState = State.PREVIEW;
                mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), 0);
                break;
            case PROC_DECODE_SUCCEEDED:
                // SUCCESS halts the loop until a PROC_RESTART_PREVIEW message arrives.
                mState = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = null;
                float scaleFactor = 1.0f;
                if (bundle != null) {
                    // Without the bitmap entry the barcode stays null; a bundle lacking the float
                    // key yields 0.0, while a null bundle keeps 1.0.
                    byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
                    if (compressedBitmap != null) {
                        barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                        // Mutable copy:
                        barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    scaleFactor = bundle.getFloat("barcode_scaled_factor");
                }
                // message.obj must hold a Result for this cast.
                mActivity.handleDecode((Result) message.obj, barcode, scaleFactor, true);
                break;
            case PROC_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
    }

    /**
     * Sets DONE first so restartPreviewAndDecode ignores later requests, then stops preview and
     * waits at most 500 ms for the decode thread. An interrupted wait is ignored, and pending
     * result messages are dropped so the activity gets no callback after pausing.
     */
    public void quitSynchronously() {
        mState = State.DONE;
        mCameraManager.stopPreview();
        // Ask the decode thread to quit
        Message quit = Message.obtain(mDecodeThread.getHandler(), 1);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(PROC_DECODE_SUCCEEDED);
        removeMessages(PROC_DECODE_FAILED);
    }

    /**
     * Does nothing in PREVIEW or DONE, so repeated restart messages never stack frame requests.
     */
    public void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), 0);
            mActivity.drawViewfinder();
        }
    }
}
