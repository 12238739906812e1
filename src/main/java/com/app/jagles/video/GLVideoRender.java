package com.app.jagles.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.util.List;

/**
 * What a JAGLDisplay shows, one entry per render index. No OpenGL renderer is built: a window shows
 * the last decoded frame its display hands in (showFrame), a picture file it is given
 * (LoadFileToPlay) or nothing. Panorama positions and fisheye parameters
 * are kept as given.
 */
public class GLVideoRender {

    /** Handle of the panorama parameter set the position calls act on. */
    public final long mParametricManager = 1L;
    public boolean mHardwareDecoder;

    private final JAGLDisplayHost mHost;
    private final SparseArray<int[]> mFrameSizes = new SparseArray<>();
    private final SparseArray<Boolean> mLoading = new SparseArray<>();
    private Bitmap mFilePicture;
    private final float[] mObjectPosition = new float[3];

    /** The view a render draws into. */
    public interface JAGLDisplayHost {
        void showPicture(Bitmap picture);

        void showLoadingView(boolean show);

        void keepAspect(boolean keep);
    }

    public GLVideoRender(JAGLDisplayHost host) {
        mHost = host;
    }

    /** The connections whose frames the render would decode; there is no decoding here. */
    public void setConnectCtxs(List<Long> connectCtxs) {
    }

    public void KeepAspect(boolean keep, int index) {
        mHost.keepAspect(keep);
    }

    /** Shows a picture file (a saved thumbnail) instead of video. */
    public void LoadFileToPlay(boolean loop, String path, int count, int index) {
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture != null) {
            mFilePicture = picture;
            mFrameSizes.put(index, new int[]{picture.getWidth(), picture.getHeight()});
            mHost.showPicture(picture);
        }
    }

    /** Shows a decoded frame of a window. */
    public void showFrame(Bitmap frame, int index) {
        mFilePicture = frame;
        mFrameSizes.put(index, new int[]{frame.getWidth(), frame.getHeight()});
        mHost.showPicture(frame);
    }

    public void CloseFilePlay(boolean clear) {
        mFilePicture = null;
        if (clear) {
            mHost.showPicture(null);
        }
    }

    public Bitmap getShownPicture() {
        return mFilePicture;
    }

    public void SetFishEyeParameters(int width, int height, float centerX, float centerY, float radius,
                                     int angleX, int angleY, int angleZ, int index, byte[] angleData,
                                     int angleDataLength, boolean twoFish) {
        mFrameSizes.put(index, new int[]{width, height});
    }

    public void ResetPosition(long parametricManager, boolean animate, int index) {
        mObjectPosition[0] = 0;
        mObjectPosition[1] = 0;
        mObjectPosition[2] = 0;
    }

    public float[] GetObjectPosition(long parametricManager, int type, boolean animate, int index) {
        return mObjectPosition.clone();
    }

    /** Where the panorama view looks now (x, y, z). */
    public void setObjectPosition(float[] position) {
        for (int i = 0; i < mObjectPosition.length && i < position.length; i++) {
            mObjectPosition[i] = position[i];
        }
    }

    public int getFrameWidth(int index) {
        int[] size = mFrameSizes.get(index);
        return size == null ? 0 : size[0];
    }

    public int getFrameHeight(int index) {
        int[] size = mFrameSizes.get(index);
        return size == null ? 0 : size[1];
    }

    public void setLoading(int index, boolean loading) {
        mLoading.put(index, loading);
        mHost.showLoadingView(mLoading.indexOfValue(true) >= 0);
    }

    public boolean IsVideoLoadingShowing(int index) {
        Boolean loading = mLoading.get(index);
        return loading != null && loading;
    }

    public void destroy() {
        mFrameSizes.clear();
        mLoading.clear();
        CloseFilePlay(true);
        mHost.showLoadingView(false);
    }
}
