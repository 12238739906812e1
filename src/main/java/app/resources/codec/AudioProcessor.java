package app.resources.codec;

/**
 * G.711 A-law encoding of the talk audio (one byte per 16-bit sample).
 */
public class AudioProcessor {

    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * Encodes samples from pcm[offset] into alaw, as many as both arrays and count allow; count
     * is the caller's read length in bytes, which bounds the samples too.
     */
    public static void encode(short[] pcm, int offset, byte[] alaw, int count) {
        int n = Math.min(Math.min(count, alaw.length), pcm.length - offset);
        for (int i = 0; i < n; i++) {
            alaw[i] = linearToAlaw(pcm[offset + i]);
        }
    }

    private static byte linearToAlaw(short sample) {
        int pcm = sample >> 3;
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > SEG_END[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = (seg << 4) | ((seg < 2 ? pcm >> 1 : pcm >> seg) & 0x0F);
        return (byte) (aval ^ mask);
    }
}
