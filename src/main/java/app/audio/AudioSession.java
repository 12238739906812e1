/*
 * Keeps one AudioRecord and one AudioTrack in static fields, built together by configure for 8000
 * or 16000 Hz mono 16-bit audio. configure releases the old pair, builds the recorder, attaches an
 * echo canceler to its session, then creates a track. getInstance lazily creates a shared instance
 * whose constructor configures 8000 Hz.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

public class AudioSession {


    /**
     * Counts tracks created; it is used only in the log.
     */
    private static int trackCount = 0;
    private static AudioSession instance;
    private static AudioRecord audioRecord;
    private static AudioTrack audioTrack;
    private int sampleRate = 8000; // or 16000
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO; // mono
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // pcm 16bit
    private int recordChannelConfig = AudioFormat.CHANNEL_IN_MONO; // mono
    private int bufferSize = 0;
    private int sessionId = -1;
    /**
     * Limits the echo-canceler fallback to one run, since that fallback calls configure, which
     * calls initEchoCanceler again.
     */
    private boolean aecFallbackUsed = false;
    private AcousticEchoCanceler echoCanceler = null;


    public AudioSession() {

        configure(8000);

    }


    private void applySampleRate(int rate) {
        // Any other rate keeps the previous sampleRate, but the buffer size is always recomputed
        // from the current one.
        if (rate == 8000 || rate == 16000)
            sampleRate = rate;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, recordChannelConfig,
                audioFormat);
    }

    public static AudioSession getInstance(){
        if(instance==null){
            instance=new AudioSession();
        }
        return instance;
    }


    private void initEchoCanceler() {
        if (audioRecord == null) {
            return;
        }

        if (AcousticEchoCanceler.isAvailable()) {
            sessionId = audioRecord.getAudioSessionId();
            echoCanceler = AcousticEchoCanceler.create(sessionId);
            Log.i("VoiceHelper3", "initAEC: ----->" + echoCanceler + "\t" + aecFallbackUsed + "\t" + sessionId);

            if (echoCanceler != null) {
                echoCanceler.setEnabled(true);
                Log.i("VoiceHelper3", "initAEC: check------>" + echoCanceler.getEnabled());
            } else {
                // When no canceler can be created, the whole setup is rebuilt once at 8000 Hz.
                if (!aecFallbackUsed) {
                    aecFallbackUsed = true;
                    configure(8000);
                }
            }
        }


    }


    private void initAudioRecord() {

        try {
            // On failure audioRecord stays null and sessionId keeps whatever value it held before.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, recordChannelConfig, audioFormat, bufferSize * 2);
            this.sessionId = audioRecord.getAudioSessionId();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.i("VoiceHelper3", "initAudioRecord: ---->" + sessionId);

    }

    private void releaseAudioRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void releaseEchoCanceler() {
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
    }


    /**
     * Order matters: the rate comes first so the buffer size matches it, and the recorder must
     * exist before the canceler and track read its session id.
     */
    public synchronized void configure(int sampleRate) {
        applySampleRate(sampleRate);
        releaseAll();
        initAudioRecord();
        initEchoCanceler();
        releaseAudioTrack();
        createAudioTrack();
    }

    public void releaseAll() {
        releaseAudioTrack();
        releaseAudioRecord();
        releaseEchoCanceler();
    }

    public synchronized void releaseAudioTrack() {
        if (audioTrack != null) {
            try {
                // stop throws IllegalStateException on an uninitialized track; catching it lets
                // release still run.
                audioTrack.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }


    //create audiotrack with session id when one is known
    public AudioTrack createAudioTrack() {
        // With a known session id the track joins the recorder's audio session; otherwise it gets
        // a session of its own.
        if (sessionId != -1)
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize * 2, AudioTrack.MODE_STREAM, sessionId);
        else
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize * 2, AudioTrack.MODE_STREAM);
        trackCount++;
        Log.i("VoiceHelper3", "initAudioTrack: --->" + sessionId + "\t" + trackCount);
        return audioTrack;
    }

    synchronized public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public void setListener(AudioSession.Listener listener) {
    }

    public interface Listener {
    }
}
