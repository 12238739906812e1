package app.sdk.resources.connect.callback.record;

import app.stream.frame.FrameListener;

/** A FrameListener under the name of the first display screens: onSearchResult. */
public abstract class SearchRecordTimeAbs extends FrameListener {

    public void onSearchResult(int total, int current, int timestamp, int renderIndex, int recordType) {
    }

    @Override
    public void onFrame(int no, int frameSize, int frameFormat, int nWidth, int nHeight) {
        onSearchResult(no, frameSize, frameFormat, nWidth, nHeight);
    }
}
