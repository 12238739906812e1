/*
 * GL view that shows decoded video for one device identifier and channel and supports zoom and pan
 * by pinch, double tap, drag or direct calls. Frames come in through the IAVListener callbacks:
 * updateMoreYUVFrame and updateMoreVFrame drop frames whose identifier or channel differ from DID
 * and mchannel, then operateYUVData or operateBmpData reinitialise glRenderer when the size
 * changes or after clearDraw, and pass it the planes or bitmap. Zoom state lives on glRenderer as
 * m_rate, held between 0 and 60 by the zoom paths, and m_transX/m_transY, moved in 0.04 steps.
 * Panning is limited so that 80 times a translation stays within plus or minus the rate.
 */
package com.welteren.gcd10000.core.device.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.welteren.core.FfmpegIF;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.device.custom.yuv.GLFrameRenderer;
import com.welteren.gcd10000.core.widget.device.GestureDetector;

import java.nio.ByteBuffer;

public class Monitor extends BaseMonitor implements SurfaceHolder.Callback, IAVListener {

    public interface OnZoomChangedListener {
        public void onZoomChanged();
    }

    protected static final String TAG = Monitor.class.getSimpleName();

    /**
     * Selects which side isBorder tests: UP and RIGHT compare against the negative limit, DOWN and
     * LEFT against the positive one.
     */
    private static final int BORDER_UP = 1;
    private static final int BORDER_DOWN = 2;
    private static final int BORDER_LEFT = 3;
    private static final int BORDER_RIGHT = 4;

    public int m_width, m_height;
    public boolean support_zoom = true;
    /**
     * True means the next frame must reinitialise the renderer and plane buffers; starts true and
     * is set again by clearDraw.
     */
    private boolean bIsDisplayFinished = true;

    public boolean isPTZCap = false;
    protected GestureDetector mGestureDetector;

    private float mPreviousDistance = 0.0f;
    /**
     * Set when a drag pushes more than 70 past an edge that is already reached; cleared on
     * ACTION_UP and by zoomWithoutMotionEvent.
     */
    private boolean isDistan = false;

    /**
     * Plane buffers reused from frame to frame and reallocated only when reinitialising. For
     * 640x480, planeSize is 307200, uvPlaneSize is 76800, yuvSize is 460800 and yuPlaneSize is
     * 384000.
     */
    private byte[] y, v, u;
    private int uvPlaneSize = 0;
    private int yuPlaneSize = 0;
    private int planeSize = 0;
    private int yuvSize = 0;

    /**
     * Double taps less than 1000 ms after the last accepted one are consumed and ignored.
     */
    private long lastDoubleTime = 0;
    public byte[] m_yuvDatas;
    public GLFrameRenderer glRenderer;

    public int codeRate = 0;
    /**
     * Reset to 0 on each accepted YUV frame.
     */
    public int NotDataTime = 0;
    public OnZoomChangedListener zoomChangedListener;

    public Monitor(Context context) {
        super(context);
        this.setEGLContextClientVersion(2);
        glRenderer = new GLFrameRenderer(this);
        setRenderer(glRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mGestureDetector = new GestureDetector(context, gestureListener);
    }

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setEGLContextClientVersion(2);
        glRenderer = new GLFrameRenderer(this);
        setRenderer(glRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mGestureDetector = new GestureDetector(context, gestureListener);
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Double tap toggles between fully zoomed out and a step of 25 zoom levels in (max 60)
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            long time = System.currentTimeMillis();
            if (time - lastDoubleTime < 1000) {
                return true;
            }
            lastDoubleTime = time;

            // Only a rate of exactly 60 counts as fully zoomed in; any other value, even 59, zooms
            // further in.
            float rate = glRenderer.m_rate;
            if (rate == 60) {
                // Each step lowers the rate by one and moves each translation 0.04 toward zero,
                // sleeping 20 ms in between, so zooming out from 60 takes about 1.2 s inside this
                // call.
                while (rate > 0) {
                    --glRenderer.m_rate;
                    --rate;
                    float m_transX = glRenderer.m_transX, m_transY = glRenderer.m_transY;

                    if (m_transY != 0) {
                        if (m_transY < 0) {
                            glRenderer.m_transY += 0.04F;
                        } else if (m_transY > 0) {
                            glRenderer.m_transY -= 0.04F;
                        }
                    }
                    if (m_transX != 0) {
                        if (m_transX < 0) {
                            glRenderer.m_transX += 0.04F;
                        } else if (m_transX > 0) {
                            glRenderer.m_transX -= 0.04F;
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                }
                // Forced to zero because 0.04 steps do not always land exactly on zero.
                glRenderer.m_transX = 0;
                glRenderer.m_transY = 0;

            } else {
                // Examples: from a rate of 10 the target is 35; from 40 the sum 65 is capped to
                // 60.
                float target = rate + 25 >= 60 ? 60 : rate + 25;
                while (rate < target) {
                    ++glRenderer.m_rate;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    ++rate;
                }
            }

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent event, float distanceX, float distanceY) {

            // Moves within plus or minus 5 are ignored. Otherwise each event moves one 0.04 step
            // unless the edge is reached. With a rate of 20 and m_transX at 0.24, the position is
            // 19.2, so the pan continues to 0.28 (22.4) and then stops. At rate 0 every direction
            // is already at its edge, so an unzoomed view does not pan.
            float rate = glRenderer.m_rate;
            float m_transX = glRenderer.m_transX;
            float m_transY = glRenderer.m_transY;
            if (distanceX > 5) {
                if (!isBorder(BORDER_LEFT, m_transX, rate)) {

                    glRenderer.m_transX += 0.04F;
                } else {
                    // Past the edge, a stroke over 70 sets isDistan once until it is cleared.
                    if (distanceX > 70 && !isDistan) {

                        isDistan = true;

                    }
                }
            } else if (distanceX < -5) {
                if (!isBorder(BORDER_RIGHT, m_transX, rate)) {

                    glRenderer.m_transX -= 0.04F;
                } else {
                    if (distanceX < -70 && !isDistan) {

                        isDistan = true;
                    }
                }
            }
            if (distanceY > 5) {
                if (!isBorder(BORDER_DOWN, m_transY, rate)) {

                    glRenderer.m_transY += 0.04F;
                } else {
                    if (distanceY > 70 && !isDistan) {

                        isDistan = true;
                    }
                }
            } else if (distanceY < -5) {
                if (!isBorder(BORDER_UP, m_transY, rate)) {

                    glRenderer.m_transY -= 0.04F;
                } else {
                    if (distanceY < -70 && !isDistan) {

                        isDistan = true;
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {

            return true;
        }

    };

    // Whether the translation has reached the edge allowed by the current zoom rate
    private static boolean isBorder(int border, float m_transX, float rate) {
        // Scaling by 80 makes the allowed range plus or minus rate/80: plus or minus 0.75 at the
        // maximum rate of 60, and no movement at rate 0.
        float position = 80 * m_transX;
        switch (border) {
            case BORDER_UP:
                return position <= -(rate);
            case BORDER_DOWN:
                return position >= (rate);
            case BORDER_LEFT:
                return position >= (rate);
            case BORDER_RIGHT:
                return position <= -(rate);
        }
        // Any other border value is never reported as an edge.
        return false;
    }

    /**
     * Compares the finger spacing with the previous two-pointer event. Growth of more than 10 px
     * zooms in one level and shrinkage of more than 10 px zooms out one level; on zoom out each
     * translation is also stepped 0.04 back toward the range allowed by the rate.
     */
    private void onZoom(MotionEvent event) {
        int count = event.getPointerCount();
        int action = event.getAction();
        if (count == 2) {
            float distance = 0;
            if (action == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getX(0) - (int) event.getX(1);
                int y = (int) event.getY(0) - (int) event.getY(1);
                distance = (float) Math.sqrt(x * x + y * y);
                if (distance - mPreviousDistance > 10) {
                    glRenderer.m_rate += 1;
                    if (glRenderer.m_rate >= 60) {
                        glRenderer.m_rate = 60;
                    }
                } else if (distance - mPreviousDistance < -10) {
                    // The rate is read before the decrement, so both the clamp and the edge tests
                    // use the old value. Going from 10 to 9, translations are checked against 10.
                    float rate = glRenderer.m_rate;
                    glRenderer.m_rate -= 1;
                    if (rate <= 0) {
                        glRenderer.m_rate = 0;

                    }
                    float m_transX = glRenderer.m_transX;
                    if (80 * m_transX > rate) {
                        glRenderer.m_transX -= 0.04F;
                    } else if (80 * m_transX < -rate) {
                        glRenderer.m_transX += 0.04F;
                    }
                    float m_transY = glRenderer.m_transY;
                    if (80 * m_transY > rate) {
                        glRenderer.m_transY -= 0.04F;
                    } else if (80 * m_transY < -rate) {
                        glRenderer.m_transY += 0.04F;
                    }
                }

                if (zoomChangedListener != null) {
                    zoomChangedListener.onZoomChanged();
                }
            }
            // Two-pointer events other than moves store 0 here, so the next move measures its
            // spacing from 0.
            this.mPreviousDistance = distance;
        }
        // Cleared on ACTION_UP whatever the pointer count.
        if (action == MotionEvent.ACTION_UP) {
            isDistan = false;
        }
    }

    /**
     * The output buffer holds 2 bytes per pixel, matching RGB_565. Null or empty input returns
     * null. If an exception is thrown, it is logged and whatever bitmap was created so far,
     * possibly null, is returned.
     */
    public static Bitmap convertBitmap(byte[] datas, int width, int height) {
        Bitmap bitmap = null;
        if (datas == null || datas.length == 0) {
            return null;
        }
        try {
            byte[] buf = new byte[width * height * 2];
            FfmpegIF.changeYUV2RGB565(datas, buf, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            bitmap.copyPixelsFromBuffer(buffer);
        } catch (Exception e) {
            Log.e("BaseMonitor", e.getMessage(), e);
        }
        return bitmap;
    }


    /**
     * Reinitialises when the previous display was cleared or the size changed. uvPlaneSize uses
     * integer division, so odd sizes round down. Input shorter than yuvSize is logged and skipped,
     * but it is still stored in m_yuvDatas.
     */
    private void operateYUVData(byte[] datas, int width, int height) {
        if (bIsDisplayFinished || m_width != width || m_height != height) {
            m_width = width;
            m_height = height;
            bIsDisplayFinished = false;
            glRenderer.init(2, width, height);
            planeSize = m_width * m_height;
            uvPlaneSize = planeSize / 4;
            yuvSize = planeSize * 3 / 2;

            yuPlaneSize = planeSize + uvPlaneSize;
            y = new byte[planeSize];
            u = new byte[uvPlaneSize];
            v = new byte[uvPlaneSize];
        }
        m_yuvDatas = datas;

        if (datas.length < yuvSize) {
            Log.e("updateMoreYUVFrame", "Wrong arrays size: " + m_yuvDatas.length + "  yuvSize: " + yuvSize);
            return;
        }
        renderData(datas);
    }

    /**
     * Reads a planar layout with Y first, then U, then V; for 640x480 the offsets are 0, 307200
     * and 384000.
     */
    private final void renderData(byte[] datas) {
        System.arraycopy(datas, 0, y, 0, planeSize);
        System.arraycopy(datas, planeSize, u, 0, uvPlaneSize);
        System.arraycopy(datas, yuPlaneSize, v, 0, uvPlaneSize);
        glRenderer.updateYuv(y, u, v);
    }

    /**
     * The optional first argument chooses what clearRenderer receives, defaulting to false.
     * Setting mchannel to -1 and DID to null makes both frame callbacks reject frames until a new
     * identifier and channel are set, and bIsDisplayFinished forces a reinitialise on the next
     * frame.
     */
    public void clearDraw(boolean... isClear) {
        mchannel = -1;
        setDID(null);
        m_yuvDatas = null;
        m_width = 0;
        m_height = 0;
        bIsDisplayFinished = true;
        boolean remove = false;
        if (isClear != null && isClear.length > 0) {
            remove = isClear[0];
        }
        glRenderer.clearRenderer(remove);
    }

    private boolean mTouchAble = true;

    public boolean isTouchAble() {
        return mTouchAble;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is enabled, pinch handling runs first on every event, and the event is always
        // reported as consumed. With zoom supported, the gesture detector only sees events that
        // the base view handling did not consume.
        if (mTouchAble) {
            onZoom(event);
            if (support_zoom) {
                if (super.onTouchEvent(event)) {
                } else if (this.mGestureDetector != null) {
                    this.mGestureDetector.setOnZoomInListener(zoomInListener);
                    this.mGestureDetector.onTouchEvent(event);
                }
            } else {
                if (this.mGestureDetector != null) {
                    this.mGestureDetector.setOnZoomInListener(zoomInListener);
                    this.mGestureDetector.onTouchEvent(event);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Null bitmaps are ignored. The renderer is reinitialised only on a size change or after
     * clearDraw, and System.gc is requested after every update.
     */
    public void operateBmpData(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        int width = bmp.getWidth(), height = bmp.getHeight();
        if (bIsDisplayFinished || m_width != width || m_height != height) {
            m_width = width;
            m_height = height;
            bIsDisplayFinished = false;
            glRenderer.init(1, width, height);
        }
        try {
            glRenderer.updateBmp(bmp);
            System.gc();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void setTouchAble(boolean flag) {
        this.mTouchAble = flag;
    }

    public void setZoomChangedListener(OnZoomChangedListener zoomChangedListener) {
        this.zoomChangedListener = zoomChangedListener;
    }

    /**
     * Switches zoom off and returns the view to the unzoomed, centred state; support_zoom stays
     * false until it is set again directly.
     */
    public void setZoomOut() {
        support_zoom = false;
        this.glRenderer.m_rate = 0;
        this.glRenderer.m_transX = 0;
        this.glRenderer.m_transY = 0;
    }

    /**
     * Only while zoom is supported, marks the mode as ZOOM and passes the event to the base view's
     * touch handling.
     */
    private GestureDetector.OnZoomInListener zoomInListener = new GestureDetector.OnZoomInListener() {
        @Override
        public void onZoom(MotionEvent event) {
            if (support_zoom) {
                mode = MODE.ZOOM;
                touchSuper(event);
            }
        }
    };

    /**
     * Calls the base view's touch handling, skipping this class's onTouchEvent override.
     */
    public void touchSuper(MotionEvent event) {
        super.onTouchEvent(event);
    }

    /**
     * These three callbacks do nothing; frames reach the view only through updateMoreVFrame and
     * updateMoreYUVFrame.
     */
    @Override
    public void updateAVInfo(String did, int channel, int status, int type, String info) {

    }

    @Override
    public void updateMoreDataAVInfo(String did, int channel, byte[] data, int len, int frmno, int width, int height, int frametype, int codeRate) {
    }

    @Override
    public void updateMoreDataAVInfoDate(String strDid, int iAVchannel, int timestamp, byte flags) {

    }

    @Override
    public void updateMoreVFrame(String strDid, int channel, Bitmap bitmap) {
        // The identifier is read once into a local variable and compared case-insensitively,
        // whereas the YUV path compares case-sensitively.
        String did = DID;
        if (did != null && mchannel >= 0 && did.equalsIgnoreCase(strDid) && mchannel == channel) {
            this.operateBmpData(bitmap);
        }
    }

    @Override
    public void updateMoreYUVFrame(String strDid, int channel, byte[] dataYUV, int width, int height, int codeRate, String userID) {
        // Frames for another identifier or channel are logged and dropped before the data itself
        // is checked.
        if (channel != mchannel || !strDid.equals(DID)) {
            Log.e("updateMoreYUVFrame", "Monitor 接收到其他通道的数据: " + userID + "  channel=" + mchannel + " DID:" + DID);
            return;
        }
        // Negative sizes are rejected, but zero passes and produces empty planes.
        if (dataYUV == null || width < 0 || height < 0) {
            Log.e("updateMoreYUVFrame", "Monitor 接收到错误的数据的数据: " + userID + " width=" + width + " height=" + height);
            return;
        }
        operateYUVData(dataYUV, width, height);

        // A code rate of 0 keeps the last non-zero value.
        if (codeRate != 0) {
            this.codeRate = codeRate;
        }
        NotDataTime = 0;
    }

    /**
     * The step is at least 1. Zooming in caps the rate at 60; zooming out floors it at 0 and then
     * steps each translation 0.04 toward the new, smaller range. For example, rate 10 minus 3
     * gives 7, and an m_transX of 0.1 (position 8, above 7) becomes 0.06. The new rate is
     * returned.
     */
    public float zoomWithoutMotionEvent(boolean flag, int downOrUp) {
        if (downOrUp < 1) {
            downOrUp = 1;
        }
        if (flag) {
            glRenderer.m_rate += downOrUp;
            if (glRenderer.m_rate >= 60) {
                glRenderer.m_rate = 60;
            }
        } else {
            glRenderer.m_rate -= downOrUp;
            if (glRenderer.m_rate <= 0) {
                glRenderer.m_rate = 0;
            }
            float rate = glRenderer.m_rate;
            float m_transX = glRenderer.m_transX;
            if (80 * m_transX > rate) {
                glRenderer.m_transX -= 0.04F;
            } else if (80 * m_transX < -rate) {
                glRenderer.m_transX += 0.04F;
            }
            float m_transY = glRenderer.m_transY;
            if (80 * m_transY > rate) {
                glRenderer.m_transY -= 0.04F;
            } else if (80 * m_transY < -rate) {
                glRenderer.m_transY += 0.04F;
            }
        }

        if (zoomChangedListener != null) {
            zoomChangedListener.onZoomChanged();
        }
        isDistan = false;
        return glRenderer.m_rate;
    }

}
