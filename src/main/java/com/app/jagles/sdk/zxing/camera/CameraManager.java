package com.app.jagles.sdk.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the scan screen: opens it on a preview surface with the preview size closest
 * to the screen, keeps it focused (AutoFocusManager), hands single preview frames to the decoder,
 * and knows where the finder frame lies on screen and in the preview.
 */
public final class CameraManager {

    private final Context mContext;
    private final CameraPreviewCallback mPreviewCallback;
    private Camera mCamera;
    private AutoFocusManager mAutoFocusManager;
    private Point mScreenResolution;
    private Point mCameraResolution;
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;
    private boolean mPreviewing;
    private int mOrientation;
    private int mBottomPadding;

    public CameraManager(Context context) {
        mContext = context;
        mPreviewCallback = new CameraPreviewCallback(this);
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    /** Opens the camera on the surface; bottomPadding is room kept under the finder for buttons. */
    public synchronized void openDriver(SurfaceHolder holder, int bottomPadding) throws IOException {
        Camera camera = mCamera;
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            mCamera = camera;
        }
        mBottomPadding = bottomPadding;
        camera.setPreviewDisplay(holder);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mScreenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            long screenArea = (long) mScreenResolution.x * mScreenResolution.y;
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs((long) size.width * size.height - screenArea)
                        < Math.abs((long) best.width * best.height - screenArea)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            mCameraResolution = new Point(best.width, best.height);
        } else {
            Camera.Size size = parameters.getPreviewSize();
            mCameraResolution = size == null ? null : new Point(size.width, size.height);
        }
        mFramingRect = null;
        mFramingRectInPreview = null;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            mFramingRect = null;
            mFramingRectInPreview = null;
        }
    }

    /** 0 portrait (the preview turns a quarter), 1 landscape. */
    public synchronized void setCameraOrientation(int orientation) {
        mOrientation = orientation;
        mFramingRectInPreview = null;
        if (mCamera != null) {
            mCamera.setDisplayOrientation(orientation == 0 ? 90 : 0);
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
            mAutoFocusManager = new AutoFocusManager(mContext, mCamera);
        }
    }

    public synchronized void stopPreview() {
        if (mAutoFocusManager != null) {
            mAutoFocusManager.stop();
            mAutoFocusManager = null;
        }
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewCallback.setPreviewHandler(null, 0);
            mPreviewing = false;
        }
    }

    /** The next preview frame goes to the handler as message what. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (mCamera != null && mPreviewing) {
            mPreviewCallback.setPreviewHandler(handler, what);
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /** Returns 1 when the flash is now on, 0 when off, -1 when there is no flash to switch. */
    public synchronized int toggleFlash() {
        if (mCamera == null) {
            return -1;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return -1;
        }
        boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        return on ? 1 : 0;
    }

    Point getCameraResolution() {
        return mCameraResolution;
    }

    /**
     * The finder frame on screen: a square of five eighths of the shorter screen side, centred
     * across and in the room above the bottom padding. With refresh the frame is worked out again.
     */
    public synchronized Rect getFramingRect(boolean refresh) {
        if (mFramingRect == null || refresh) {
            Point screen = mScreenResolution;
            if (screen == null) {
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                screen = new Point(metrics.widthPixels, metrics.heightPixels);
            }
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = Math.max(0, (screen.y - mBottomPadding - side) / 2);
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }

    /** The finder frame in preview frame coordinates. */
    public synchronized Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect frame = getFramingRect(false);
            Point camera = mCameraResolution;
            Point screen = mScreenResolution;
            if (frame == null || camera == null || screen == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            if (mOrientation == 0) {
                // The preview is landscape while the screen is portrait: swap the axes.
                rect.left = frame.top * camera.x / screen.y;
                rect.right = frame.bottom * camera.x / screen.y;
                rect.top = frame.left * camera.y / screen.x;
                rect.bottom = frame.right * camera.y / screen.x;
            } else {
                rect.left = frame.left * camera.x / screen.x;
                rect.right = frame.right * camera.x / screen.x;
                rect.top = frame.top * camera.y / screen.y;
                rect.bottom = frame.bottom * camera.y / screen.y;
            }
            mFramingRectInPreview = rect;
        }
        return mFramingRectInPreview;
    }
}
