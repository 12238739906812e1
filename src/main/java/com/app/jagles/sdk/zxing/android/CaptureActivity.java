/*
 * Provides the base screen for live barcode scanning. Subclasses supply the layout and react to
 * camera failure and decoded results. onResume builds a fresh CameraManager, then opens the camera
 * at once if the preview surface already exists, or waits for surfaceCreated. initCamera opens the
 * driver and creates one CaptureHandler, which runs the preview/decode loop and calls back
 * handleDecode. onPause stops the handler before closing the driver. mIsSurfaceCreated links the
 * surface callbacks to the resume path, and the first surfaceCreated also places the prompt, flash
 * icon and button row around the camera's framing rectangle.
 */
package com.app.jagles.sdk.zxing.android;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources.DimenRes;
import app.resources.ViewIds;

import com.app.jagles.sdk.activity.add.BaseActivity;
import com.app.jagles.sdk.zxing.camera.CameraManager;
import com.app.jagles.sdk.zxing.decode.DecodeFormatManager;
import com.app.jagles.sdk.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;

/**
 * Surface callbacks tell the activity when the camera may open; the point callback and tap
 * listener are hooks that do nothing or only log here.
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        ResultPointCallback, ViewfinderView.OnFrameTapListener {

    private static final String TAG = "CaptureActivity";

    /**
     * Replaced with a new instance on every onResume and null before the first one, so it is only
     * used from onResume onward.
     */
    protected CameraManager mCameraManager;
    /**
     * Non-null only while a decode loop runs: initCamera creates it at most once per resume and
     * onPause quits and clears it.
     */
    private CaptureHandler mCaptureHandler;
    private InactivityTimer mInactivityTimer;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback.
     */
    protected boolean mIsSurfaceCreated;

    @BindView(ViewIds.preview_sv)
    SurfaceView mSurface;
    @BindView(ViewIds.finder_vfv)
    protected ViewfinderView mFinderView;
    @BindView(ViewIds.light_iv)
    ImageView mLightIv;
    @BindView(ViewIds.prompt_tv)
    TextView mPromptTv;
    @BindView(ViewIds.function_btn_ll)
    protected FrameLayout mFunctionBtnLl;
    @BindView(ViewIds.common_title_bg_fl)
    FrameLayout mCommonTitlBgFl;

    /**
     * The layout must contain all six views bound above, since each binding is required.
     */
    abstract protected int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to follow setContentView so the bound views already exist in the window.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        mInactivityTimer = new InactivityTimer(this);
    }

    private void initView() {
        // On devices without a camera flash the icon is hidden for good; surfaceCreated later
        // leaves a GONE icon untouched.
        if (!isSupportFlash()) {
            mLightIv.setVisibility(View.GONE);
        }

        mFinderView.setOnFrameTapListener(this);

        if (mIsSurfaceCreated) {
            mSurface.post(new Runnable() {
                @Override
                public void run() {
                    if (!mCameraManager.isOpen()) {
                        onCameraError();
                    }
                }
            });
        }
    }

    private boolean isSupportFlash() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public CaptureHandler getCaptureHandler() {
        return mCaptureHandler;
    }

    /**
     * Releases the inactivity timer and finder view resources that were created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInactivityTimer.shutdown();
        mFinderView.release();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        // The handler is quit first so preview and the decode thread stop before closeDriver
        // releases the camera.
        if (mCaptureHandler != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
        }

        mInactivityTimer.onPause();
        mCameraManager.closeDriver();
        if (!mIsSurfaceCreated) {
            mSurface.getHolder().removeCallback(this);
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // A fresh manager is built each time because onPause closed the previous driver.
        mCameraManager = new CameraManager(getApplication());

        // If the surface outlived the pause, surfaceCreated will not fire again, so the camera is
        // opened directly.
        if (mIsSurfaceCreated) {
            initCamera(mSurface.getHolder());
        } else {
            mSurface.getHolder().addCallback(this);
        }
        mInactivityTimer.onResume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        // The guard makes camera opening and layout run once per surface lifetime, even if the
        // callback repeats.
        if (!mIsSurfaceCreated) {
            mIsSurfaceCreated = true;
            boolean hasInitCamera = initCamera(holder);
            // Layout below still runs on failure, using whatever framing rect the manager reports.
            if (!hasInitCamera) {
                onCameraError();
            }
            final int marginLeftAndRight = getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding);

            Rect framingRect = mCameraManager.getFramingRect(true);
            Rect framingRectInPreview = mCameraManager.getFramingRectInPreview();
            FrameLayout.LayoutParams promptLp = (FrameLayout.LayoutParams) mPromptTv.getLayoutParams();
            // With a padding of 16 px and framingRect.top 300, the prompt sits at 300 − 42 = 258
            // in landscape and 300 − 64 = 236 in portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                promptLp.topMargin = framingRect.top - (2 * marginLeftAndRight + 10);
            } else {
                promptLp.topMargin = framingRect.top - 4 * marginLeftAndRight;
            }
            mPromptTv.setLayoutParams(promptLp);

            FrameLayout.LayoutParams lightLp = (FrameLayout.LayoutParams) mLightIv.getLayoutParams();
            // The icon is aligned just inside the frame's bottom edge: bottom 900, icon height 48
            // and padding 16 give a top margin of 836.
            lightLp.topMargin = framingRect.bottom - mLightIv.getHeight() - marginLeftAndRight;
            mLightIv.setLayoutParams(lightLp);
            // INVISIBLE rather than GONE keeps the icon's space when the camera failed to open.
            if (mLightIv.getVisibility() != View.GONE) {
                mLightIv.setVisibility(hasInitCamera ? View.VISIBLE : View.INVISIBLE);
            }

            FrameLayout.LayoutParams functionBtnLp = (FrameLayout.LayoutParams) mFunctionBtnLl.getLayoutParams();
            // With bottom 900 and padding 16 the button row starts at 932 in landscape or 964 in
            // portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                functionBtnLp.topMargin = framingRect.bottom + 2 * marginLeftAndRight;
            } else {
                functionBtnLp.topMargin = framingRect.bottom + 4 * marginLeftAndRight;
            }
            mFunctionBtnLl.setLayoutParams(functionBtnLp);

            // The finder receives both the on-screen frame and the same area in preview
            // coordinates.
            mFinderView.setFrame(framingRect);
            mFinderView.setPreviewFrame(framingRectInPreview);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: ");
        // Cleared so the next onResume registers the callback and waits for a new surface.
        mIsSurfaceCreated = false;
    }

    abstract protected void onCameraError();

    /**
     * Returns true if the camera was already open or opens now, and false after logging an
     * IOException or RuntimeException; a null holder throws instead.
     */
    protected boolean initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (mCameraManager.isOpen()) {
            return true;
        }

        try {
            // Padding of 0 and a default padding of 16 px pass 32 to openDriver.
            int surfaceViewBottomPadding = mSurface.getPaddingBottom() + getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding) * 2;
            mCameraManager.openDriver(surfaceHolder, surfaceViewBottomPadding);
            // Passes 0 in portrait and 1 in any other orientation.
            mCameraManager.setCameraOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1);
            // The handler is made only once per resume; its constructor starts the preview and
            // asks for the first frame.
            if (mCaptureHandler == null) {
                // An EnumSet holds the union of both format groups, so a format in both appears
                // once.
                Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
                decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
                decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
                mCaptureHandler = new CaptureHandler(this, decodeFormats, null, null, mCameraManager);
            }
            return true;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
        return false;
    }

    /**
     * Called by CaptureHandler each time a new decode round starts; does nothing here.
     */
    public void drawViewfinder() {
    }

    /**
     * Called by CaptureHandler on a successful decode with fromLiveScan true; overrides should
     * call super so the inactivity timer is reset.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor, boolean fromLiveScan) {
        mInactivityTimer.onActivity();
        //do something implements by subclass
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }

    @Override
    public void onFrameTap(Point touchPoint) {
        Log.d(TAG, "onFrameTap() called with: touchPoint = [" + touchPoint + "]");
    }

    /**
     * Returns -1 when no camera manager exists yet, otherwise the manager's result.
     */
    protected int toggleFlash() {
        if (mCameraManager != null) {
            return mCameraManager.toggleFlash();
        }
        return -1;
    }

    /**
     * Waits 4000 ms before restarting; the handler acts only if its last round ended in success,
     * and nothing happens without a handler.
     */
    protected void restartPreviewAndDecode() {
        if (mCaptureHandler != null) {
            mCaptureHandler.sendEmptyMessageDelayed(CaptureHandler.PROC_RESTART_PREVIEW, 4000L);
        }
    }
}
