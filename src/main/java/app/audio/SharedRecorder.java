/*
 * Static holder for one AudioRecord shared across callers, with running flags and a byte-array
 * queue kept as class state.
 */
package app.audio;

import android.media.AudioRecord;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SharedRecorder {
    private static AtomicBoolean running = new AtomicBoolean();
    private static AudioRecord sharedRecord;
    private static AtomicBoolean running_fiddle = new AtomicBoolean();
    private static AtomicBoolean running_transport = new AtomicBoolean();
    private static ConcurrentLinkedQueue<byte[]> fiddleQueue = new ConcurrentLinkedQueue<>();


    public SharedRecorder() {

    }

    //释放资源
    public static void releaseRecord() {
        // Requires sharedRecord to be set; it is nulled after release.
        sharedRecord.release();
        sharedRecord = null;
    }

    public static void stopRecord(String ctxId) {
        // running is cleared first. If stop throws IllegalStateException, the recorder is released
        // and nulled rather than kept.
        running.set(false);
        if (sharedRecord != null) {
            try {
                sharedRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                releaseRecord();
            }

        }

    }

}
