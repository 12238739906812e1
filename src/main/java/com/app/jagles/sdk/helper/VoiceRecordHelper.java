/*
 * Wraps one MediaRecorder session. startRecord builds, configures and starts a recorder, and keeps
 * it only if every step succeeds; stopRecord stops it and releases it. Every start with the same
 * format setting uses the same file name in the same folder.
 */
package com.app.jagles.sdk.helper;

import android.media.MediaRecorder;

import com.app.jagles.sdk.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone for a custom alarm tone, into FileUtil's downloaded-audio folder:
 * "PushAudioRecord.aac" (AAC in ADTS, 8 kHz mono) when AAC is on, "PushAudioRecord.amr" otherwise.
 */
public class VoiceRecordHelper {

    private MediaRecorder mRecorder;
    private boolean mEnableAac;
    private boolean mRecording;

    public static VoiceRecordHelper create() {
        return new VoiceRecordHelper();
    }

    public void setEnableAAc(boolean enable) {
        mEnableAac = enable;
    }

    public boolean isRecording() {
        return mRecording;
    }

    /** Returns false when the microphone could not be opened. */
    public boolean startRecord() {
        // A second start during a recording keeps the session that is running and reports success.
        if (mRecording) {
            return true;
        }
        File file = new File(FileUtil.getDownloadAudio(mEnableAac ? "PushAudioRecord.aac" : "PushAudioRecord.amr"));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and its settings,
            // then file, prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(mEnableAac ? MediaRecorder.OutputFormat.AAC_ADTS : MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(mEnableAac ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioChannels(1);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On any failure the partly set-up recorder is released. mRecorder and mRecording stay
            // as they were, so isRecording stays false.
            recorder.release();
            return false;
        }
        mRecorder = recorder;
        mRecording = true;
        return true;
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no audio was received. The finally block still
            // releases the recorder and resets the state, so a new start can follow.
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing was recorded.
        } finally {
            mRecorder.release();
            mRecorder = null;
            mRecording = false;
        }
    }
}
