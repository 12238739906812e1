/*
 * Keeps a list of StreamListener objects and forwards buffer, tick and tick-detail events to each
 * one in registration order, on the calling thread. All access to the list goes through one
 * private lock. Adding or removing therefore waits while a dispatch is running, and every listener
 * callback runs with that lock held. Null listeners are ignored. A listener added twice is called
 * twice, and each remove drops one occurrence.
 */
package app.stream.data;

import java.util.ArrayList;
import java.util.List;

public class StreamDispatcher {
    private List<StreamListener> listeners = new ArrayList<>();
    private Object lock = new Object();

    public StreamDispatcher() {}

    public void addListener(StreamListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public void removeListener(StreamListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public void dispatchTickDetail(int width, int height, long currentTime, int totalVideoFrameCnt, int totalAudioFrameCnt, long totalVideoBytes) {
        synchronized (lock) {
            for (StreamListener listener : listeners) {
                listener.onTickDetail(width, height, currentTime, totalVideoFrameCnt, totalAudioFrameCnt, totalVideoBytes);
            }
        }
    }

    public void dispatchTick(int width, int height, long currentTime) {
        synchronized (lock) {
            for (StreamListener listener : listeners) {
                listener.onTick(width, height, currentTime);
            }
        }
    }

    public void dispatchBuffer(float format, float length, float sendTime, float dts, float pts, float duration, byte[] bs, int bsLen, int bufferIndex) {
        synchronized (lock) {
            for (StreamListener listener : listeners) {
                listener.onBuffer(format, length, sendTime, dts, pts, duration, bs, bsLen, bufferIndex);
            }
        }
    }

}
