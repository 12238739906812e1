package com.welteren.core;

import app.resources.codec.AudioProcessor;
import app.resources.codec.ByteConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The talk and listen audio: G.711 from the microphone's PCM and back. */
@RunWith(RobolectricTestRunner.class)
public class AudioCodecTest {

	/** 160 samples of a 400 Hz tone at 8 kHz, as 16-bit little-endian PCM (one 320-byte read) */
	private static byte[] tone() {
		byte[] pcm = new byte[320];
		for (int i = 0; i < 160; i++) {
			short s = (short) (12000 * Math.sin(2 * Math.PI * 400 * i / 8000.0));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		return pcm;
	}

	private static void assertClose(byte[] expected, byte[] actual) {
		short[] e = ByteConverter.toShorts(expected), a = ByteConverter.toShorts(actual);
		for (int i = 0; i < e.length; i++) {
			// G.711 keeps about 4 significant bits: the error stays within 1/16 of the sample (and 16 near zero)
			assertTrue("sample " + i + ": " + e[i] + " -> " + a[i], Math.abs(e[i] - a[i]) <= Math.abs(e[i]) / 16 + 16);
		}
	}

	@Test
	public void talkFrameEncodedInJavaDecodesBackInTheCodecLibrary() {
		byte[] pcm = tone();
		byte[] alaw = new byte[pcm.length / 2];
		AudioProcessor.encode(ByteConverter.toShorts(pcm), 0, alaw, pcm.length);

		byte[] decoded = new byte[640];
		int[] len = new int[1];
		AdpcmCodec.G711A_AudioDecode(decoded, len, alaw, alaw.length);
		assertEquals(320, len[0]);
		assertClose(pcm, java.util.Arrays.copyOf(decoded, 320));
	}

	@Test
	public void muLawRoundTripThroughTheCodecLibrary() {
		byte[] pcm = tone();
		byte[] ulaw = new byte[pcm.length];
		int[] len = new int[1];
		AdpcmCodec.G711U_AudioEncode(ulaw, len, pcm, pcm.length);
		assertEquals(160, len[0]);

		byte[] decoded = new byte[640];
		AdpcmCodec.G711U_AudioDecode(decoded, len, ulaw, 160);
		assertEquals(320, len[0]);
		assertClose(pcm, java.util.Arrays.copyOf(decoded, 320));
	}
}
