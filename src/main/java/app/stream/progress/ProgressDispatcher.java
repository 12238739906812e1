/*
 * Registry of ProgressListener objects guarded by a private lock, with null listeners ignored.
 * dispatchProgress calls onProgress on each listener in registration order, on the caller's thread
 * and while holding that lock, so registration waits until a dispatch has finished.
 */
package app.stream.progress;

import java.util.ArrayList;
import java.util.List;

public class ProgressDispatcher {
    private List<ProgressListener> listeners = new ArrayList<>();
    private Object lock = new Object();

    public ProgressDispatcher() {}

    public void addListener(ProgressListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public void removeListener(ProgressListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public void dispatchProgress(int width, int height) {
        synchronized (lock) {
            for (ProgressListener listener : new ArrayList<>(listeners)) {
                listener.onProgress(width, height);
            }
        }
    }

}
