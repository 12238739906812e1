/*
 * Runs one MediaCodec transcode on a worker thread started by start(). The thread feeds the codec
 * either from a MediaExtractor (decode) or from the PCM bytes after a WAV header (encode), through
 * the shared run loop, and hands each output block to the callback. stop() clears the volatile
 * mRunning, and run ends after its current turn. setCallback belongs before start, since the
 * worker reads that field without synchronisation. writeAdtsHeader and writeWavHeader are separate
 * helpers that callers use to frame output.
 */
package app.resources.core.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Transcodes audio on a thread with MediaCodec. A file source (create(true, path, ...)) is any
 * audio file, decoded to PCM; otherwise the path is a WAV file whose PCM is encoded to mime with
 * the given output format. Each output block goes to the callback (onTimestamp first for decoded
 * blocks, which may answer true to stop), then onStreamEnd, or onFailed when the codec fails.
 */
public class AudioTransUtil {

    /**
     * All these methods run on the worker thread, not on the thread that called start.
     */
    public interface AudioCallback {
        /** Returns true to stop at this presentation time (microseconds). */
        boolean onTimestamp(long timestamp);

        void onData(byte[] buff);

        void onStreamEnd();

        void onFailed();
    }

    private static final int WAV_HEADER_SIZE = 44;
    private static final long TIMEOUT_US = 10000;

    private final boolean mFileSource;
    private final String mPath;
    private final String mMime;
    private final MediaFormat mOutputFormat;
    private AudioCallback mCallback;
    /**
     * volatile so that a stop() from another thread is seen by the worker's loop.
     */
    private volatile boolean mRunning;

    private AudioTransUtil(boolean fileSource, String path, String mime, MediaFormat outputFormat) {
        mFileSource = fileSource;
        mPath = path;
        mMime = mime;
        mOutputFormat = outputFormat;
    }

    public static AudioTransUtil create(boolean fileSource, String path, String mime, MediaFormat outputFormat) {
        return new AudioTransUtil(fileSource, path, mime, outputFormat);
    }

    public void setCallback(AudioCallback callback) {
        mCallback = callback;
    }

    public boolean isFileSource() {
        return mFileSource;
    }

    /**
     * Each call starts a new thread on the same state; mRunning is set first so that the loop does
     * not exit at once.
     */
    public void start() {
        mRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mFileSource) {
                        decode();
                    } else {
                        encode();
                    }
                    // Also reached when stop() or onTimestamp ended the loop early, so onStreamEnd
                    // does not mean the whole source was processed.
                    if (mCallback != null) {
                        mCallback.onStreamEnd();
                    }
                } catch (IOException | RuntimeException e) {
                    if (mCallback != null) {
                        mCallback.onFailed();
                    }
                }
            }
        }).start();
    }

    public void stop() {
        mRunning = false;
    }

    private void decode() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(mPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                throw new IOException("no audio track in " + mPath);
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            run(codec, extractor, null, true);
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    private void encode() throws IOException {
        MediaCodec codec = MediaCodec.createEncoderByType(mMime);
        try (InputStream in = new FileInputStream(mPath)) {
            // Skips the 44-byte header that writeWavHeader produces; a shorter skip is taken to
            // mean the file is too small to hold it.
            if (in.skip(WAV_HEADER_SIZE) < WAV_HEADER_SIZE) {
                throw new IOException("not a WAV file: " + mPath);
            }
            codec.configure(mOutputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            run(codec, null, in, false);
        } finally {
            codec.release();
        }
    }

    /** Feeds the codec from the extractor or the stream and hands its output to the callback. */
    private void run(MediaCodec codec, MediaExtractor extractor, InputStream in, boolean reportTime) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        long ptsUs = 0;
        // Used only to time the stream input; it falls back to 8000 when no output format was
        // given.
        int sampleRate = mOutputFormat != null ? mOutputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 8000;
        while (mRunning) {
            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    int size;
                    long time;
                    if (extractor != null) {
                        size = extractor.readSampleData(buffer, 0);
                        time = extractor.getSampleTime();
                        extractor.advance();
                    } else {
                        byte[] chunk = new byte[Math.min(buffer.remaining(), 2048)];
                        size = in.read(chunk);
                        if (size > 0) {
                            buffer.put(chunk, 0, size);
                        }
                        time = ptsUs;
                        // Assumes 16-bit mono: 2048 bytes at 8000 Hz advance the time by 2048 *
                        // 1000000 / 16000 = 128000 microseconds.
                        ptsUs += size > 0 ? size * 1000000L / (2L * sampleRate) : 0;
                    }
                    // A read of -1 queues an empty buffer flagged as end of stream; after that,
                    // output is only drained until the codec repeats that flag.
                    if (size < 0) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inIndex, 0, size, time, 0);
                    }
                }
            }
            // Output is polled on every turn, even when no input buffer was free, so the codec can
            // drain and free its inputs.
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex >= 0) {
                boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Codec config blocks, such as AAC setup data, are not passed on as audio.
                if (info.size > 0 && !config) {
                    ByteBuffer out = codec.getOutputBuffer(outIndex);
                    byte[] data = new byte[info.size];
                    out.position(info.offset);
                    out.get(data);
                    // onTimestamp is asked before onData, so the block at which it asks to stop is
                    // still delivered; the loop then ends at its next check.
                    if (reportTime && mCallback != null && mCallback.onTimestamp(info.presentationTimeUs)) {
                        mRunning = false;
                    }
                    if (mCallback != null) {
                        mCallback.onData(data);
                    }
                }
                codec.releaseOutputBuffer(outIndex, false);
                if (end) {
                    break;
                }
            }
        }
        // Reached both at end of stream and after an early stop; the finally blocks of decode and
        // encode release the codec afterwards.
        codec.stop();
    }

    /**
     * Fills the 7-byte ADTS header of one AAC frame: packetLen counts the header too, profile is
     * the AAC object type (2 = LC), freqIdx the sampling index (11 = 8000 Hz).
     */
    public void writeAdtsHeader(byte[] packet, int packetLen, int profile, int freqIdx, int chanCfg) {
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // The top two bits hold profile minus one, followed by four bits of freqIdx and the high
        // bit of chanCfg: profile 2, index 11 and one channel give 64 + 44 + 0 = 108.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // packetLen is a 13-bit field split over bytes 3, 4 and 5; this byte takes its top two
        // bits.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /** Writes the 44-byte header of a 16-bit PCM WAV file. */
    public void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, int sampleRate,
                               int channels, long byteRate) throws IOException {
        byte[] h = new byte[WAV_HEADER_SIZE];
        put(h, 0, "RIFF");
        // Values are written little-endian, as WAV requires; totalDataLen is the RIFF chunk size
        // that the caller computed.
        putInt(h, 4, totalDataLen);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        // Format 1 is uncompressed PCM; the array starts zeroed, so the two-byte fields need only
        // their low byte set here.
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align and bits per sample are fixed for 16-bit samples, whatever byteRate the
        // caller passes.
        h[32] = (byte) (2 * channels);
        h[34] = 16;
        put(h, 36, "data");
        putInt(h, 40, totalAudioLen);
        out.write(h, 0, WAV_HEADER_SIZE);
    }

    private static void put(byte[] h, int offset, String text) {
        for (int i = 0; i < 4; i++) {
            h[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] h, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            h[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
