/*
 * The handler runs on the decode thread's looper. It reaches the camera geometry and the reply
 * handler through the CaptureActivity. For each frame it crops the luminance to the finder rect
 * given by the CameraManager and runs the one MultiFormatReader on the crop, resetting the reader
 * after every attempt. It then posts a single message, success or failure, to the capture handler.
 */
package com.app.jagles.sdk.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.jagles.sdk.zxing.android.CaptureActivity;
import com.app.jagles.sdk.zxing.android.CaptureHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Decodes the preview frames that the camera sends to the decode thread (message 0: the frame
 * bytes with width and height in arg1 and arg2; message 1 quits the thread). Only the part of the
 * frame under the finder is read, as it is and turned a quarter. The outcome goes back to the
 * activity's CaptureHandler: PROC_DECODE_SUCCEEDED with the Result and a picture of what was read,
 * or PROC_DECODE_FAILED.
 */
public final class DecodeHandler extends Handler {

    private static final int MSG_DECODE = 0;
    private static final int MSG_QUIT = 1;

    private final CaptureActivity mActivity;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Cleared by the quit message. From then on handleMessage ignores everything.
     */
    private boolean mRunning = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        mActivity = activity;
        // The hints are set once here. decodeWithState keeps them for every frame.
        mReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
        if (message.what == MSG_DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == MSG_QUIT) {
            mRunning = false;
            // This handler runs on the decode thread, so myLooper is that thread's looper. quit
            // ends its loop without handling the messages still queued.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Rect rect = mActivity.getCameraManager().getFramingRectInPreview();
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        // The crop must lie inside the frame. If the rect is null, or reaches past the frame (for
        // example right = 1300 on a 1280-wide frame), no decode is tried and a failure is posted.
        if (rect != null && rect.right <= width && rect.bottom <= height) {
            // The last argument, false, means the crop is not mirrored. Only the Y plane at the
            // start of the data is read.
            source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            result = decode(source);
            if (result == null) {
                // The second try uses the same crop through RotatedLuminanceSource. The thumbnail
                // below still comes from the unturned source.
                result = decode(new RotatedLuminanceSource(source, true));
            }
        }
        Handler handler = mActivity.getCaptureHandler();
        // With no capture handler the outcome is dropped, whether or not a code was found.
        if (handler == null) {
            return;
        }
        if (result != null) {
            Message message = Message.obtain(handler, CaptureHandler.PROC_DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            // source is not null here, because a result exists only when the crop branch ran.
            bundleThumbnail(source, bundle);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, CaptureHandler.PROC_DECODE_FAILED).sendToTarget();
        }
    }

    private Result decode(LuminanceSource source) {
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reset is in finally, so state from this attempt does not carry into the next
            // frame, whether the attempt succeeded or threw.
            mReader.reset();
        }
    }

    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        // zxing renders the thumbnail at half the crop's width and height, as grey ARGB pixels.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray(DecodeThread.BARCODE_BITMAP, out.toByteArray());
        // Ratio of thumbnail width to crop width. A crop 400 wide gives a 200-wide thumbnail and a
        // factor of 0.5, which maps points in crop coordinates onto the thumbnail.
        bundle.putFloat(DecodeThread.BARCODE_SCALED_FACTOR, (float) width / source.getWidth());
    }
}
