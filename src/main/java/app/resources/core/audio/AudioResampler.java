/*
 * Converts a block of raw PCM to another sample rate and sample width in one pass inside the
 * constructor. readAll first skips and buffers the input. Each output frame is then placed at a
 * fractional input position. read and write turn samples to and from a common signed 16-bit scale,
 * so 8-bit and 16-bit formats can be converted in either direction.
 */
package app.resources.core.audio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resamples raw PCM from one stream into another when constructed, by linear interpolation between
 * neighbouring samples of each channel. Samples are 16-bit (2 bytes) or 8-bit (1 byte, unsigned),
 * little-endian when littleEndian is set. maxBytes limits how much input is read; the input is
 * skipped by skipBytes first, and at most outLimit bytes are written (0: no limit).
 */
public class AudioResampler {

    public AudioResampler(InputStream in, OutputStream out, int sourceRate, int targetRate,
                          int sourceBytesPerSample, int targetBytesPerSample, int channels,
                          int maxBytes, int skipBytes, int outLimit, boolean littleEndian) throws IOException {
        byte[] raw = readAll(in, maxBytes, skipBytes);
        int frameSize = sourceBytesPerSample * channels;
        int frames = raw.length / frameSize;
        // Computed in long so that frames times rate cannot overflow int; 1000 frames going from
        // 16000 to 8000 Hz give 500 output frames, and empty input gives none.
        int outFrames = (int) ((long) frames * targetRate / sourceRate);
        byte[] sample = new byte[targetBytesPerSample];
        long written = 0;
        for (int i = 0; i < outFrames; i++) {
            // Going from 8000 to 16000 Hz, output frame 3 maps to pos 1.5: i0 is 1, i1 is 2 and
            // frac is 0.5, the midpoint of the two.
            double pos = (double) i * sourceRate / targetRate;
            int i0 = (int) pos;
            // Clamped so the last output frames interpolate against the final input frame instead
            // of reading past the buffer.
            int i1 = Math.min(i0 + 1, frames - 1);
            double frac = pos - i0;
            for (int c = 0; c < channels; c++) {
                int a = read(raw, (i0 * channels + c) * sourceBytesPerSample, sourceBytesPerSample, littleEndian);
                int b = read(raw, (i1 * channels + c) * sourceBytesPerSample, sourceBytesPerSample, littleEndian);
                int value = (int) Math.round(a + (b - a) * frac);
                write(sample, value, targetBytesPerSample, littleEndian);
                // Checked before each sample is written, so the output never exceeds outLimit.
                if (outLimit > 0 && written + sample.length > outLimit) {
                    return;
                }
                out.write(sample);
                written += sample.length;
            }
        }
    }

    private static byte[] readAll(InputStream in, int maxBytes, int skipBytes) throws IOException {
        long skipped = 0;
        while (skipped < skipBytes) {
            long n = in.skip(skipBytes - skipped);
            // A skip of zero or less ends skipping, and reading starts from wherever the stream
            // stopped.
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int len;
        while (buffer.size() < maxBytes && (len = in.read(chunk, 0, Math.min(chunk.length, maxBytes - buffer.size()))) > 0) {
            buffer.write(chunk, 0, len);
        }
        return buffer.toByteArray();
    }

    /** A sample as a signed 16-bit value. */
    private static int read(byte[] raw, int offset, int bytes, boolean littleEndian) {
        if (bytes == 1) {
            // Unsigned 8-bit samples are centred on 128 and scaled up: 0x80 gives 0 and 0xFF gives
            // 32512.
            return ((raw[offset] & 0xff) - 128) << 8;
        }
        int lo = littleEndian ? raw[offset] & 0xff : raw[offset + 1] & 0xff;
        int hi = littleEndian ? raw[offset + 1] : raw[offset];
        return (hi << 8) | lo;
    }

    private static void write(byte[] sample, int value, int bytes, boolean littleEndian) {
        value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
        if (bytes == 1) {
            // Inverse of the 8-bit read: -32768 becomes 0 and 0 becomes 128.
            sample[0] = (byte) ((value >> 8) + 128);
            return;
        }
        byte lo = (byte) value;
        byte hi = (byte) (value >> 8);
        sample[0] = littleEndian ? lo : hi;
        sample[1] = littleEndian ? hi : lo;
    }
}
