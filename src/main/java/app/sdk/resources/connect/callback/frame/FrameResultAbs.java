/*
 * Adapts StreamListener's tick callbacks to the names onFrame and onOOBFrame: onTickDetail
 * forwards to onFrame and onTick to onOOBFrame, and both do nothing unless a subclass overrides
 * them.
 */
package app.sdk.resources.connect.callback.frame;

import app.stream.data.StreamListener;

/** A StreamListener under the names of the first display screens: onFrame and onOOBFrame. */
public abstract class FrameResultAbs extends StreamListener {

    /**
     * Receives the running totals of video frames, audio frames and video bytes, unchanged from
     * onTickDetail.
     */
    public void onFrame(int width, int height, long currentTime, int videoFrames, int audioFrames, long videoBytes) {
    }

    public void onOOBFrame(int width, int height, long currentTime) {
    }

    @Override
    public void onTickDetail(int width, int height, long currentTime, int totalVideoFrameCnt, int totalAudioFrameCnt, long totalVideoBytes) {
        onFrame(width, height, currentTime, totalVideoFrameCnt, totalAudioFrameCnt, totalVideoBytes);
    }

    @Override
    public void onTick(int width, int height, long currentTime) {
        onOOBFrame(width, height, currentTime);
    }
}
