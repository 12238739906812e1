package app.sdk.resources.connect.callback.playback;

import app.stream.progress.ProgressListener;

/** A ProgressListener under the name of the first display screens: onPlaybackFrame. */
public abstract class FramePlaybackAbs extends ProgressListener {

    public void onPlaybackFrame(int width, int height) {
    }

    @Override
    public void onProgress(int width, int height) {
        onPlaybackFrame(width, height);
    }
}
