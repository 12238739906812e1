/*
 * GLVideoRender keeps what is shown (the last picture and the per-window loading flags) and calls
 * back into this view through JAGLDisplayHost, which posts the changes to the UI thread. Each
 * opened render index gets one WindowListener registered with DevicesManage. Its frame callbacks
 * post to the UI thread, where a frame counts only if that listener is still the one mapped to its
 * index. Sparse maps keyed by render index track open, playback and recording windows.
 * closeChannel, clearWindow and release undo the registrations that openWindow makes.
 */
package com.app.jagles.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.callback.AnimationEndListener;
import app.callback.CaptureImageListener;
import app.callback.GestureListener;
import app.sdk.resources.connect.ConnectCtxsHelper;
import app.stream.data.StreamListener;
import app.stream.frame.FrameListener;
import app.stream.progress.ProgressListener;

import com.app.jagles.video.GLVideoConnect;
import com.app.jagles.video.GLVideoRender;
import com.solvitix.iphome.utils.Utils;
import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The video area of the player and settings screens. No OpenGL renderer is built: each opened
 * window listens to the device core for the decoded frames of its channel (an IAVListener), and the
 * view shows the selected window's last frame, a picture from its render or nothing, with a loading
 * mark while a window waits for its stream, and a border in the colour set. Each frame also goes to
 * the stream listener (width, height, time in ms, 0, render index, time in ms). It keeps the window layout the screens ask for (split
 * mode, pages, selected and visible windows, talk and audio state) and passes stream, talk,
 * playback and record-search requests to the device connections of ConnectCtxsHelper.
 * Captures write the picture shown, if any, and report success (1) or failure (0).
 */
public class JAGLDisplay extends FrameLayout implements GLVideoRender.JAGLDisplayHost {

    /** Screen recording state: 1 recording, 0 stopped (path is the file). */
    public interface ScreenRecordStateListener {
        void onScreenRecordStateChanged(int recordState, String path);
    }

    /**
     * Indexed by mSplitMode, which setSplit keeps in 0..6. Index 0 means one window per page.
     */
    private static final int[] SPLIT_COUNTS = {1, 4, 6, 8, 9, 13, 16};

    /**
     * Created in the constructor with this view as its host.
     */
    public GLVideoRender mRender;
    /**
     * Set by openAudio, closeAudio and enableAudio. enableAudio changes only this flag.
     */
    public boolean isAudioOpen;
    public boolean isLocked;
    public boolean mLocked;
    /**
     * Called by StartAnimation.
     */
    public AnimationEndListener mAnimationEndListener;

    private final ImageView mPictureView;
    private final ProgressBar mLoadingView;
    private final Paint mBorderPaint = new Paint();
    private GLDisplayCreateListener mCreateListener;
    private GestureListener mGestureListener;
    private CaptureImageListener mCaptureResultListener;
    private CaptureImageListener mCaptureByMonitorListener;
    private ScreenRecordStateListener mScreenRecordStateListener;
    private StreamListener mStreamListener;
    private ProgressListener mProgressListener;
    private FrameListener mSearchListener;
    /**
     * Render indexes opened by openWindow, and deleted again by closeChannel and clearWindow.
     * pause walks this map.
     */
    private final SparseBooleanArray mOpenWindows = new SparseBooleanArray();
    /**
     * At most one listener per render index. A posted frame checks that it still comes from the
     * listener mapped here.
     */
    private final SparseArray<WindowListener> mWindowListeners = new SparseArray<>();
    /**
     * If any value is true, dispatchDraw paints the red dot.
     */
    private final SparseBooleanArray mRecordingWindows = new SparseBooleanArray();
    /**
     * Windows playing back, so that closeChannel can close the playback at the device first.
     */
    private final SparseBooleanArray mPlaybackWindows = new SparseBooleanArray();
    private final Paint mRecordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mConnectKey;
    private String mTalkKey;
    private String mScreenRecordPath;
    private int mSplitMode;
    private int mPageIndex;
    /**
     * Holds the total number of windows (at least 1). getPageCount works the pages out from it.
     */
    private int mPageCount = 1;
    /**
     * Only this window's frames are shown in the picture view.
     */
    private int mSelectedIndex;
    private int mPanoramaMode;
    private int mAudioIndex;
    /**
     * Stored and returned only.
     */
    private float mViewAspect = 16f / 9f;
    private boolean mCalling;
    private boolean mOnePlay = true;
    private boolean mScrollEnable = true;
    private boolean mDoDoubleClick = true;
    /**
     * Makes the create callback fire at most once per view.
     */
    private boolean mCreated;

    public JAGLDisplay(Context context) {
        this(context, null);
    }

    public JAGLDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // A transparent colour means no border; dispatchDraw skips drawing it.
        mBorderPaint.setColor(Color.TRANSPARENT);
        mRecordPaint.setColor(Color.RED);
        mPictureView = new ImageView(context);
        // FIT_CENTER keeps the frame's aspect. keepAspect switches between this and FIT_XY.
        mPictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new ProgressBar(context);
        // Hidden until the render reports a loading window through showLoadingView.
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRender = new GLVideoRender(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to run later on the UI thread rather than inside the attach call.
        post(new Runnable() {
            @Override
            public void run() {
                notifyCreated();
            }
        });
    }

    private void notifyCreated() {
        // The flag is set before the callback, so the callback runs once even if both this posted
        // runnable and setGLDisplayCreateListener get here. With no listener the flag stays false,
        // and a listener set later still gets the call.
        if (!mCreated && mCreateListener != null) {
            mCreated = true;
            // gl is null and the display handle is the current clock time in ms. Width and height
            // are the view's size at this moment, which is 0 if it has not been laid out yet.
            mCreateListener.onGLDisplayCreateCallBack(null, System.currentTimeMillis(), getWidth(), getHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the border lies over the picture.
        if (mBorderPaint.getColor() != Color.TRANSPARENT) {
            // Inset by half the stroke so the whole stroke stays inside the view. At density 2 the
            // stroke is 4 px and the rect runs from 2 to width - 2.
            float half = mBorderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        }
        // There is one dot for the whole view if any window records, whichever window is shown.
        if (mRecordingWindows.indexOfValue(true) >= 0) {
            float r = 5 * getResources().getDisplayMetrics().density;
            // r is 5 dp and the centre is 3r in from the right and top edges. At density 2, r = 10
            // and the centre is (width - 30, 30).
            canvas.drawCircle(getWidth() - 3 * r, 3 * r, r, mRecordPaint);
        }
    }

    /** Marks a window as recording (a red dot in the corner) or not. */
    public void setRecordState(boolean recording, int index) {
        mRecordingWindows.put(index, recording);
        invalidate();
    }

    /** Lays the video out again in a new size. */
    public void resetViewport(int width, int height) {
        // The sizes passed in are not used. A layout pass fits the children to the view's own
        // size.
        requestLayout();
    }

    // ---- GLVideoRender.JAGLDisplayHost

    @Override
    public void showPicture(final Bitmap picture) {
        // Posted so that the render may call from any thread, since the ImageView must be changed
        // on the UI thread. A null picture clears the view.
        post(new Runnable() {
            @Override
            public void run() {
                mPictureView.setImageBitmap(picture);
            }
        });
    }

    @Override
    public void showLoadingView(final boolean show) {
        post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(show ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void keepAspect(boolean keep) {
        // Unlike the two methods above, this is not posted, so it must be called on the UI thread.
        mPictureView.setScaleType(keep ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
    }

    public GLVideoRender getRender() {
        return mRender;
    }

    // ---- listeners

    public void setGLDisplayCreateListener(GLDisplayCreateListener listener) {
        mCreateListener = listener;
        // Set after attach, the callback fires at once unless it has already fired. Set before
        // attach, the runnable posted in onAttachedToWindow delivers it.
        if (listener != null && isAttachedToWindow()) {
            notifyCreated();
        }
    }

    public void setGestureListener(GestureListener listener) {
        mGestureListener = listener;
    }

    public void setCaptureResultListener(CaptureImageListener listener) {
        mCaptureResultListener = listener;
    }

    public void setCaptureByMonitorResultListener(CaptureImageListener listener) {
        mCaptureByMonitorListener = listener;
    }

    public void setScreenRecordStateListener(ScreenRecordStateListener listener) {
        mScreenRecordStateListener = listener;
    }

    public void setFrameResultAbs(StreamListener listener) {
        mStreamListener = listener;
    }

    public void setFramePlaybackAbs(ProgressListener listener) {
        mProgressListener = listener;
    }

    /** Record search answers (see ConnectCtxsHelper.searchRecordTime) go to this listener. */
    public void setSearchRecordTimeAbs(FrameListener listener) {
        // The previous listener is taken off ConnectCtxsHelper first, so this view keeps at most
        // one listener registered there. Passing null only unregisters.
        if (mSearchListener != null) {
            ConnectCtxsHelper.removeSearchRecordListener(mSearchListener);
        }
        mSearchListener = listener;
        if (listener != null) {
            ConnectCtxsHelper.addSearchRecordListener(listener);
        }
    }

    // ---- windows and layout

    public void setConnectKey(String key) {
        mConnectKey = key;
    }

    /** Split mode is the index among 1, 4, 6, 8, 9, 13, 16 windows on a page. */
    public void setSplit(int splitMode) {
        // Clamped to 0..6, so 9 becomes 6 (16 windows) and -1 becomes 0. The page index is then
        // pulled back onto the new last page. For example, 10 windows at mode 0 on page 7 become 3
        // pages at mode 1, and the page becomes 2.
        mSplitMode = Math.max(0, Math.min(splitMode, SPLIT_COUNTS.length - 1));
        mPageIndex = Math.min(mPageIndex, getPageCount() - 1);
    }

    public int GetSplitMode() {
        return mSplitMode;
    }

    public int getCurrentSplitMode() {
        return mSplitMode;
    }

    public void setPageCount(int windowCount) {
        mPageCount = Math.max(1, windowCount);
    }

    public int getPageCount() {
        int perPage = SPLIT_COUNTS[mSplitMode];
        // Ceiling division. 10 windows at 4 per page gives (10 + 3) / 4 = 3 pages.
        return Math.max(1, (mPageCount + perPage - 1) / perPage);
    }

    public int getCurrentPageIndex() {
        return mPageIndex;
    }

    /** Whether the window of a render index is on the page shown. */
    public boolean isChannelVisible(int index) {
        int perPage = SPLIT_COUNTS[mSplitMode];
        // Index 5 at 4 per page is on page 1.
        return index / perPage == mPageIndex;
    }

    public boolean isWindowVisible(int index) {
        return isChannelVisible(index);
    }

    public void SetVideoSelectIndex(int index) {
        mSelectedIndex = index;
        // Selecting a window moves to its page. For example, index 9 at 4 per page goes to page 2.
        // The index is not checked against the window count.
        mPageIndex = index / SPLIT_COUNTS[mSplitMode];
    }

    public void setSelectedIndex(int index) {
        SetVideoSelectIndex(index);
    }

    public void selectChannel(String key, int index) {
        SetVideoSelectIndex(index);
    }

    public void updateChannel(int index) {
        SetVideoSelectIndex(index);
    }

    /** One window alone (single) or the split layout. */
    public void setSingleWindowMode(boolean single, boolean animate, int index) {
        mOnePlay = single;
        if (single) {
            SetVideoSelectIndex(index);
        }
    }

    public boolean isOnePlay() {
        // Split mode 0 shows one window anyway, so it counts as single-window mode whatever
        // mOnePlay says.
        return mOnePlay || mSplitMode == 0;
    }

    /** A window's connection state: 6 connected (loading until frames come), 2 closed. */
    public void setWindowState(int state, int stream, int index) {
        // Other states leave the loading mark as it is.
        if (state == ConnectCtxsHelper.STATE_CONNECTED) {
            showLoading(index);
        } else if (state == ConnectCtxsHelper.STATE_DISCONNECTED) {
            hideLoading(index);
        }
    }

    public void clearWindow(int index) {
        // Unlike closeChannel, this does not close the device connection or a playback.
        mOpenWindows.delete(index);
        unregisterWindow(index);
        hideLoading(index);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /** Returns whether the aspect changed. */
    public boolean setViewAspect(float aspect) {
        // Exact float comparison. Any difference at all counts as a change.
        boolean changed = aspect != mViewAspect;
        mViewAspect = aspect;
        return changed;
    }

    public float getViewAspect() {
        return mViewAspect;
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    public void setDoDoubleClick(boolean doDoubleClick) {
        mDoDoubleClick = doDoubleClick;
    }

    public void setScaleAction(int action) {
    }

    /** A double click zooms into one window when double clicks are on, and back out. */
    public void defaultDoubleClick(int x, int y, int width, int index) {
        if (mDoDoubleClick) {
            // Flips between single-window and split mode. Entering single mode selects the clicked
            // window; leaving it keeps the selection. x, y and width are not used.
            setSingleWindowMode(!mOnePlay, true, index);
        }
    }

    public void showLoading(int index) {
        // The loading flags live in the render. The view's mark shows while any window is loading.
        mRender.setLoading(index, true);
    }

    public void hideLoading(int index) {
        mRender.setLoading(index, false);
    }

    // ---- panorama

    public void setSwitchPanoramaMode(int mode) {
        mPanoramaMode = mode;
    }

    public int GetMode() {
        return mPanoramaMode;
    }

    public void enableHardwareDecoder(boolean enable, boolean force, int index) {
        // Only the flag on the render is set.
        mRender.mHardwareDecoder = enable;
    }

    /**
     * Moves the panorama view to the last position of the list (x, y, z triples) and tells the
     * animation listener that the animation ended.
     */
    public void StartAnimation(float[] positions, int steps, int duration, boolean loop, int type,
                               boolean relative, int index, boolean scale, int scene) {
        if (positions != null && positions.length >= 3) {
            // Start of the last full triple; stray values at the end are ignored. A length of 10
            // gives 10 - 1 - 3 = 6, so positions 6, 7 and 8 are used.
            int last = positions.length - positions.length % 3 - 3;
            mRender.setObjectPosition(new float[]{positions[last], positions[last + 1], positions[last + 2]});
        }
        if (mAnimationEndListener != null) {
            // The position is set at once, with no animation, so the listener is told straight
            // away. steps and duration are not used.
            mAnimationEndListener.OnAnimationEnd(index);
        }
    }

    public void ClearAnimation() {
    }

    // ---- streams

    public void openChannel(String key, int stream, int channel, int index, boolean reopen) {
        // The window listens before the device is asked to open the channel, so frames that arrive
        // right after the open already have a listener.
        openWindow(key, channel, index);
        ConnectCtxsHelper.openDevice(key, stream, channel, index);
    }

    /** The window waits for the decoded frames of the channel, live or played back. */
    private void openWindow(String key, int channel, int index) {
        // The key of the last window opened becomes the key that audio and capturePlaybackFrame
        // use.
        mConnectKey = key;
        mOpenWindows.put(index, true);
        showLoading(index);
        // Any earlier listener of this index is removed first, so a reopen never leaves two
        // listeners feeding one window.
        unregisterWindow(index);
        WindowListener listener = new WindowListener(key, channel, index);
        mWindowListeners.put(index, listener);
        // unregisterWindow later undoes this with the key and channel stored in the listener.
        DevicesManage.getInstance().regAVListener(key, channel, listener);
    }

    private void unregisterWindow(int index) {
        WindowListener listener = mWindowListeners.get(index);
        if (listener != null) {
            // The entry is removed from the map before unregistering, so frames already posted by
            // this listener fail the identity check and are dropped.
            mWindowListeners.remove(index);
            DevicesManage.getInstance().unregAVListener(listener.mKey, listener.mChannel, listener);
        }
    }

    /** The decoded frames of one window's channel: the selected window's frame is shown. */
    private class WindowListener implements IAVListener {
        final String mKey;
        final int mChannel;
        final int mIndex;
        /**
         * Written by the device core's callbacks and read on the UI thread, hence volatile.
         */
        volatile long mTime;
        volatile int mKbps;

        WindowListener(String key, int channel, int index) {
            mKey = key;
            mChannel = channel;
            mIndex = index;
        }

        @Override
        public void updateMoreDataAVInfoDate(String vid, int channel, int seconds, byte generation) {
            // Seconds to ms; for example, 90 becomes 90000.
            mTime = seconds * 1000L;
        }

        @Override
        public void updateMoreYUVFrame(String vid, int channel, byte[] yuv, final int width, final int height, int kbps, String sequence) {
            mKbps = kbps;
            // Converted in the callback, before posting. The result may be null, which the posted
            // code allows for.
            final Bitmap frame = Monitor.convertBitmap(yuv, width, height);
            post(new Runnable() {
                @Override
                public void run() {
                    // If the window was closed or reopened since this frame was posted, the frame
                    // is dropped.
                    if (mWindowListeners.get(mIndex) != WindowListener.this) {
                        return;
                    }
                    // Frames of windows that are not selected are not shown, but they still clear
                    // that window's loading flag and reach the stream listener.
                    if (mIndex == mSelectedIndex && frame != null) {
                        mRender.showFrame(frame, mIndex);
                    }
                    hideLoading(mIndex);
                    if (mStreamListener != null) {
                        mStreamListener.onTickDetail(width, height, mTime, 0, mIndex, mTime);
                    }
                }
            });
        }

        @Override
        public void updateMoreDataAVInfo(String vid, int channels, byte[] pcm, int audioBytes, int videoFrame, int videoBytes, int bits, int samples, int format) {
        }

        @Override
        public void updateAVInfo(String vid, int audioFrames, int videoFrames, int videoBitrate, String rtpInfo) {
        }

        @Override
        public void updateMoreVFrame(String vid, int channel, Bitmap bm) {
        }
    }

    public void openStream(String key, int stream, int channel, int index, boolean reopen) {
        openChannel(key, stream, channel, index, reopen);
    }

    public void openVideo(String key, int stream, int channel, int index, boolean reopen) {
        openChannel(key, stream, channel, index, reopen);
    }

    public void closeChannel(String key, int stream, int channel, int index) {
        // A window that is playing back has its playback closed at the device before the
        // connection is closed.
        if (mPlaybackWindows.get(index)) {
            stopPlayback(key, channel, index);
        }
        mOpenWindows.delete(index);
        unregisterWindow(index);
        hideLoading(index);
        ConnectCtxsHelper.closeConnect(key, stream, channel, index);
    }

    public void stopChannel(String key, int channel, int index) {
        // Always closes with stream 0.
        closeChannel(key, 0, channel, index);
    }

    public void pause() {
        // Only the loading marks are hidden. The windows stay registered, and frames keep
        // arriving.
        for (int i = 0; i < mOpenWindows.size(); i++) {
            hideLoading(mOpenWindows.keyAt(i));
        }
    }

    /**
     * Plays the channel's records from time to the end of its day; time is the device's wall clock in
     * seconds read as UTC, as the record search gives the records' times.
     */
    public void startPlayback(String key, int time, int channel, int index) {
        // When the device is not connected nothing happens: no window is opened and no playback is
        // requested.
        if (ConnectCtxsHelper.isConnected(key)) {
            openWindow(key, channel, index);
            mPlaybackWindows.put(index, true);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);
            // Formatted in GMT, so a device wall time read as UTC comes out unchanged.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String start = format.format(time * 1000L);
            // The first 9 characters of start are "yyyyMMdd " (the date and the space), so the end
            // time is the same day at 23:59:59.
            DevicesManage.getInstance().playbackStart(key, Utils.getChannelFormat(channel), "all",
                    start, start.substring(0, 9) + "23:59:59", index, null);
        }
    }

    public void stopPlayback(String key, int channel, int index) {
        // The window's frame listener stays registered; only closeChannel and clearWindow remove
        // it.
        mPlaybackWindows.delete(index);
        hideLoading(index);
        if (ConnectCtxsHelper.isConnected(key)) {
            DevicesManage.getInstance().playbackClose(key, index);
        }
    }

    /** Searches the recordings of a channel; the result comes to the record search listener. */
    public void searchRecord(String key, int startTime, int endTime, int channel, int index,
                             GLVideoConnect.OnCommandResultListener listener) {
        // The records themselves arrive later through the listener set with
        // setSearchRecordTimeAbs. The callback below reports only whether the device was
        // connected: 0 if so, -1 if not.
        ConnectCtxsHelper.searchRecordTime(key, startTime, endTime, channel, index);
        if (listener != null) {
            listener.onCommandResult(0, ConnectCtxsHelper.isConnected(key) ? 0 : -1, 0, key);
        }
    }

    /** Bytes per second of the last frame a window of the connection received (the device core gives kbit/s). */
    public int getDataRate(String key) {
        for (int i = 0; i < mWindowListeners.size(); i++) {
            if (mWindowListeners.valueAt(i).mKey.equals(key)) {
                // Uses the first window whose key matches. kbit/s × 1024 / 8 means 512 kbps gives
                // 65536 bytes/s.
                return mWindowListeners.valueAt(i).mKbps * 1024 / 8;
            }
        }
        return 0;
    }

    public boolean isBusy() {
        // Busy only while a screen recording path is set.
        return mScreenRecordPath != null;
    }

    // ---- audio and talk

    public void setAudioIndex(int index) {
        mAudioIndex = index;
    }

    public void openAudio() {
        isAudioOpen = true;
        if (mConnectKey != null && ConnectCtxsHelper.isConnected(mConnectKey)) {
            // The audio index is passed to the device as a string.
            DevicesManage.getInstance().openAudioStream(mConnectKey, String.valueOf(mAudioIndex));
        }
    }

    public void closeAudio() {
        isAudioOpen = false;
        if (mConnectKey != null && ConnectCtxsHelper.isConnected(mConnectKey)) {
            DevicesManage.getInstance().closeAudioStream(mConnectKey, String.valueOf(mAudioIndex));
        }
    }

    public void stopAudio() {
        closeAudio();
    }

    /** Sound of the open audio on or off. */
    public void enableAudio(boolean enable) {
        isAudioOpen = enable;
    }

    /** Opens a two-way call; the listener hears 0 when the device took it, -1 otherwise. */
    public void openCall(String key, int channel, int index, GLVideoConnect.OnCommandResultListener listener) {
        // Mode 1 is used here; startTalk below uses 0. A result of 0 means the device took the
        // call.
        int result = ConnectCtxsHelper.startTalk(key, 1, channel);
        mCalling = result == 0;
        mTalkKey = mCalling ? key : null;
        if (listener != null) {
            listener.onCommandResult(0, result, 0, key);
        }
    }

    public void closeCall(String key) {
        if (mTalkKey != null) {
            // The stored talk key is used, not the key argument, and 0 is passed as the channel.
            ConnectCtxsHelper.stopTalk(mTalkKey, 0);
        }
        mCalling = false;
        mTalkKey = null;
    }

    public boolean isCalling() {
        return mCalling;
    }

    public void startTalk(String key, int channel, int index) {
        if (ConnectCtxsHelper.startTalk(key, 0, channel) == 0) {
            // mTalkKey is shared with calls, so isTalking is also true during a call.
            mTalkKey = key;
        }
    }

    public void stopTalk(String key, int channel, int index) {
        ConnectCtxsHelper.stopTalk(key, channel);
        mTalkKey = null;
    }

    public boolean isTalking() {
        return mTalkKey != null;
    }

    // ---- capture and record

    /** Saves the picture shown as a JPEG; the result goes to the capture listener. */
    public void capture(String key, String path, int code, int type, int index) {
        // key and type are not used: the picture comes from the render, whichever window is asked
        // for.
        boolean saved = savePicture(path);
        if (mCaptureResultListener != null) {
            mCaptureResultListener.OnCaptureImage(saved ? 1 : 0, index, code);
        }
    }

    public void captureDisplayFrame(String path, int code) {
        boolean saved = savePicture(path);
        if (mCaptureByMonitorListener != null) {
            mCaptureByMonitorListener.OnCaptureImage(saved ? 1 : 0, mSelectedIndex, code);
        }
    }

    public void capturePlaybackFrame(String path, int code) {
        // Passes type 1.
        capture(mConnectKey, path, code, 1, mSelectedIndex);
    }

    public void cancelCapture(String key, int code, int index) {
    }

    private boolean savePicture(String path) {
        Bitmap picture = mRender.getShownPicture();
        // If no frame or file has been shown yet, the capture fails without creating a file.
        if (picture == null || path == null) {
            return false;
        }
        // An existing file at path is overwritten. The stream is closed even when compress fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG quality 90. If compress returns false, the capture is reported as failed.
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Records a channel's stream into a file through the device core, whose .prv clip beside it becomes the file (an .mp4). */
    public void startRecord(String key, String path, int index) {
        if (ConnectCtxsHelper.isConnected(key)) {
            // The extension is swapped, so "/a/b.mp4" becomes "/a/b.prv". path must contain a '.',
            // or substring throws StringIndexOutOfBoundsException.
            DevicesManage.getInstance().startRecord(key, index, path.substring(0, path.lastIndexOf('.')) + ".prv", false, null);
        }
    }

    public void stopRecord(String key, int index) {
        if (ConnectCtxsHelper.isConnected(key)) {
            // Stopped by key alone; index is not passed on.
            DevicesManage.getInstance().stopRecord(key);
        }
    }

    public void startScreenRecord(String path) {
        // Nothing is recorded here: the path is stored, and the listener is told with state 1.
        mScreenRecordPath = path;
        if (mScreenRecordStateListener != null) {
            mScreenRecordStateListener.onScreenRecordStateChanged(1, path);
        }
    }

    public void stopScreenRecord() {
        String path = mScreenRecordPath;
        mScreenRecordPath = null;
        // Reports state 0 only when a screen recording was running.
        if (mScreenRecordStateListener != null && path != null) {
            mScreenRecordStateListener.onScreenRecordStateChanged(0, path);
        }
    }

    public void release() {
        mCreateListener = null;
        // Also takes the search listener off ConnectCtxsHelper.
        setSearchRecordTimeAbs(null);
        mStreamListener = null;
        mProgressListener = null;
        // Each unregisterWindow call removes the first entry, so the loop ends once the map is
        // empty.
        while (mWindowListeners.size() > 0) {
            unregisterWindow(mWindowListeners.keyAt(0));
        }
        // Clears the render's frame sizes, shown picture and loading flags, and hides the loading
        // mark.
        mRender.destroy();
    }
}
