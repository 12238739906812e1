/*
 * Forwards a preview frame to a handler registered with setPreviewHandler, one frame at a time:
 * after a frame is sent, the handler is cleared, so each registration delivers at most one frame.
 * The message carries the camera resolution's x and y as arg1 and arg2 and the raw frame bytes as
 * obj.
 */
package com.app.jagles.sdk.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CameraPreviewCallback implements Camera.PreviewCallback {

    private static final String TAG = CameraPreviewCallback.class.getSimpleName();

    private final CameraManager cameraManager;
    private Handler handler;
    private int previewMessage;

    CameraPreviewCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    void setPreviewHandler(Handler handler, int previewMessage) {
        this.handler = handler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraManager.getCameraResolution();
        // Read once into a local so the null check and the send use the same handler.
        Handler thePreviewHandler = handler;
        if (cameraResolution != null && thePreviewHandler != null) {
            Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            // Clearing the handler makes the caller register again for each frame it wants; frames
            // arriving until then are logged and dropped.
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }

}
