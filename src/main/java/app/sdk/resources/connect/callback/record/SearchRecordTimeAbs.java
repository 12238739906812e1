package app.sdk.resources.connect.callback.record;

import app.stream.frame.FrameListener;

/** A FrameListener under the name of the first display screens: onSearchResult. */
public abstract class SearchRecordTimeAbs extends FrameListener {

    public void onSearchResult(int startTime, int endTime, int type, int index, int endFlag) {
    }

    @Override
    public void onFrame(int startTime, int endTime, int type, int index, int endFlag) {
        onSearchResult(startTime, endTime, type, index, endFlag);
    }
}
