/*
 * Records 8 kHz mono 16-bit microphone audio on a pool thread and passes each 320-byte read
 * through AudioProcessor.encode into a frame half that size, which is queued in frameQueue. A
 * second pool task drains that queue into ConnectCtxsHelper.sendAudioData for one ctxId.
 * startSending asks ConnectCtxsHelper.startTalk to open a talk and starts the sender loop only on
 * result 0. stopSending and stopRecording end the two loops by clearing their flags. pendingKeys
 * lets a stop that arrives before startTalk returns cancel the late result.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.SystemClock;
import android.util.Log;

import app.resources.codec.AudioProcessor;
import app.resources.codec.ByteConverter;
import app.sdk.resources.connect.ConnectCtxsHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceHelper {
    private int bufferSize;
    private AudioRecord audioRecord;
    /**
     * Set by startCapture and cleared by stopRecording; the capture loop runs while it is true.
     */
    private AtomicBoolean recording = new AtomicBoolean();
    private AtomicBoolean sending = new AtomicBoolean();//正在发送
    private byte[] buffer;

    private int mode = 0;
    private int level = 0;

    /**
     * Blocks a second startSending until stopSending or a failed startTalk clears it.
     */
    private AtomicBoolean active = new AtomicBoolean();//是否激活
    private AcousticEchoCanceler echoCanceler;
    private AudioTrack audioTrack;
    private AutomaticGainControl gainControl;
    private NoiseSuppressor noiseSuppressor;
    private boolean bypassProcessing = false;//跳过处理

    /**
     * Filled by the capture loop and drained by the sender loop; both clear it when they start.
     */
    private ConcurrentLinkedQueue<byte[]> frameQueue = new ConcurrentLinkedQueue<>();//通讯队列
    private String pendingKey;
    private int sessionId = -1;

    /**
     * Keys of talk requests still wanted; stopSending removes the current one so a slower
     * startTalk result is discarded.
     */
    private ConcurrentMap<String,Boolean> pendingKeys = new ConcurrentHashMap<>();

    private VoiceHelper() {
    }

    public static VoiceHelper newInstance() {
        VoiceHelper voiceHelper = new VoiceHelper();
        voiceHelper.initRecord();
        return voiceHelper;
    }

    /**
     * Attaches an echo canceler to the recorder's session at most once per recorder: it does nothing
     * while sessionId is -1 or a canceler already exists.
     */
    private void initEchoCanceler() {
        if (sessionId == -1) {
            return;
        }
        if (AcousticEchoCanceler.isAvailable() && echoCanceler == null) {
            echoCanceler = AcousticEchoCanceler.create(sessionId);
            Log.d("VoiceHelper", "initAEC: ---->" + echoCanceler + "\t" + sessionId);
            if (echoCanceler == null) {
                Log.e("VoiceHelper", "initAEC: ----->AcousticEchoCanceler create fail.");
            } else {
                echoCanceler.setEnabled(true);
            }

        }

    }

    public void initRecord() {
        bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Reads use a fixed 320-byte buffer: 160 samples, or 20 ms at 8000 Hz. The recorder's own
        // buffer is twice the platform minimum.
        buffer = new byte[320];
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            sessionId = audioRecord.getAudioSessionId();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (!bypassProcessing) {
            //回音消除
            initEchoCanceler();
        }

    }


    public boolean isActive() {
        return active.get();
    }

    public void startCapture(String ctxId) {
        startCapture();
    }

    public interface ResultCallback {
        void onResult(int result);
    }

    /**
     * Returns false when no echo canceler exists, and in that case gainControl and noiseSuppressor
     * are left untouched.
     */
    public boolean releaseEffects() {
        if (audioTrack != null) {
            audioTrack.release();
        }

        if (echoCanceler == null) {
            return false;
        }
        echoCanceler.setEnabled(false);
        echoCanceler.release();
        echoCanceler = null;

        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }

        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        return true;
    }

    /**
     * Runs a sender loop that polls frameQueue and sends each frame for ctxId, sleeping 20 ms when
     * the queue is empty.
     */
    public void startSenderLoop(final String ctxId) {
        sending.set(true);
        frameQueue.clear();

        ThreadPoolHelper.execute(new Runnable() {
            public void run() {

                while (sending.get()) {
                    byte[] frame = frameQueue.poll();
                    if (frame != null) {
                        // level is read for every frame, so setLevel takes effect mid-stream.
                        ConnectCtxsHelper.sendAudioData(ctxId, frame, frame.length, 20, "G711A", 8000, 16, 1, 2, level);
                    } else {
                        SystemClock.sleep(20);
                    }

                }

                sending.set(false);
                frameQueue.clear();
            }
        });
    }


    //开始录音
    public void startCapture() {
        if (!recording.compareAndSet(false, true)) {
            return;
        }
        ThreadPoolHelper.init();
        ThreadPoolHelper.execute(new Runnable() {
            public void run() {
                // A stopRecording that came before this task ran leaves the recorder unbuilt.
                if (!recording.get()) {
                    return;
                }
                // stopRecording nulls the recorder, so it is rebuilt here, and the task gives up
                // if that fails.
                if (audioRecord == null) {
                    initRecord();
                }
                // The loop keeps its own recorder and ends once stopRecording has cleared it, so a
                // stop or a restart meanwhile never hands it a null or another loop's recorder.
                final AudioRecord record = audioRecord;
                if (record == null) {
                    return;
                }
                try {
                    record.startRecording();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                frameQueue.clear();
                int length = 0;
                while (recording.get() && record == audioRecord) {

                    length = record.read(buffer, 0, buffer.length);
                    if (length > 0 && !bypassProcessing) {
                        for (int i = 0; i < length; i++) {
                            buffer[i] = (byte) Math.min(buffer[i] * 1, Integer.MAX_VALUE);
                        }
                    }

                    // A negative read is an error code from AudioRecord, and the read is simply
                    // retried.
                    if (length < 0) {
                        continue;
                    }


                    // Half the bytes read: 320 bytes of 16-bit samples give 160 bytes, one per
                    // sample.
                    byte[] baseSrc = new byte[length / 2]; //用于底层处理

                    // A zero-length read leaves nothing to queue.
                    if (length > 0) {
                        AudioProcessor.encode(ByteConverter.toShorts(buffer), 0, baseSrc, length);

                        if (baseSrc.length > 0) {
                            frameQueue.add(baseSrc);
                        }
                    }
                }
            }
        });
    }

    public void setLevel(int level) {
        this.level = level;
    }

    //开始发送语音对讲
    public void startSending(final String ctxId, final ResultCallback callback) {
        // The flag is set before the task runs, so a repeated call returns at once.
        if (active.get()) {
            return;
        }
        active.set(true);
        // mode and level are taken as they are at the time of the call
        final int talkMode = mode;
        final int talkLevel = level;
        // String concatenation: ctxId "a", mode 1 and level 2 give "a12".
        final String statePendingKey = ctxId + talkMode + talkLevel;
        pendingKeys.put(statePendingKey, true);
        pendingKey = statePendingKey;

        ThreadPoolHelper.init();
        ThreadPoolHelper.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                // Result -1 marks a recorder that could not be built; otherwise the result comes
                // from startTalk.
                if (audioRecord == null) {
                    initRecord();
                    if (audioRecord == null) {
                        result = -1;
                    } else {
                        result = ConnectCtxsHelper.startTalk(ctxId, talkMode, talkLevel);
                    }
                } else {
                    result = ConnectCtxsHelper.startTalk(ctxId, talkMode, talkLevel);
                }


                // An entry still present means no stopSending came in meanwhile. The caller gets
                // the result; on 0 the sender starts, otherwise active is cleared so a retry is
                // possible.
                Boolean valueStatePending = pendingKeys.get(statePendingKey);
                if (valueStatePending != null) {
                    pendingKeys.remove(statePendingKey);
                }

                if (valueStatePending != null && valueStatePending) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    if (result == 0) {
                        startSenderLoop(ctxId);
                    } else {
                        active.set(false);

                    }
                } else {
                    // The talk was cancelled while startTalk ran, so a talk that did open is
                    // closed again.
                    if (result == 0) {
                        ConnectCtxsHelper.stopTalk(ctxId, talkLevel);
                    }
                }


            }
        });
    }

    public void stopSending(final String ctxId) {
        if (!active.get()) {
            return;
        }
        // Removing the key makes an in-flight startSending task drop its result.
        pendingKeys.remove(pendingKey);
        pendingKey = "";

        sending.set(false);
        active.set(false);
        ThreadPoolHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the level as it is now, not the one the talk started with.
                ConnectCtxsHelper.stopTalk(ctxId, level);
            }
        });
    }

    /**
     * audioRecord and its echo canceler are nulled in every case, so the next start rebuilds both.
     */
    public void stopRecording(String ctxId) {
        recording.set(false);
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (RuntimeException e) {
                audioRecord = null;
            }
        }
        audioRecord = null;
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


}
