/*
 * Fans frame notifications out to registered FrameListener objects on the caller's thread, in
 * registration order. Each add and remove goes through a synchronized list wrapper rather than an
 * explicit lock, and null listeners are ignored.
 */
package app.stream.frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrameDispatcher {
    private List<FrameListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public FrameDispatcher() {}

    public void addListener(FrameListener listener) {
        if (null == listener) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(FrameListener listener) {
        if (null == listener) {
            return;
        }
        listeners.remove(listener);
    }

    public void dispatchFrame(int startTime, int endTime, int type, int index, int endFlag) {
        for (FrameListener listener : new ArrayList<>(listeners)) {
            listener.onFrame(startTime, endTime, type, index, endFlag);
        }
    }
}
