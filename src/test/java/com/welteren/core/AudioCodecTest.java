package com.welteren.core;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import app.audio.ThreadPoolHelper;
import app.audio.VoiceHelper;
import app.resources.codec.AudioProcessor;
import app.resources.codec.ByteConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static com.solvitix.iphome.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The talk and listen audio: G.711 from the microphone's PCM and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioCodecTest.PhoneEffects.class)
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

	/** The phone's microphone: 20 ms of silence per 320-byte read, as on a phone; notes the threads that read it. */
	private static Set<Thread> microphone() {
		Set<Thread> readers = ConcurrentHashMap.newKeySet();
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				readers.add(Thread.currentThread());
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return sizeInBytes;
			}
		});
		return readers;
	}

	/** Talk's capture, started twice in a row, records in one loop only. */
	@Test
	public void captureStartedTwiceReadsTheMicrophoneInOneLoop() throws Exception {
		Set<Thread> readers = microphone();
		VoiceHelper voice = VoiceHelper.newInstance();
		voice.startSending("IPHOMC-000001-PLAIN", null); // a camera not connected: the talk fails, its pool stays
		waitFor("the talk ended", () -> !voice.isActive());
		voice.startCapture();
		voice.startCapture();
		Thread.sleep(400);
		voice.stopRecording("IPHOMC-000001-PLAIN");
		assertEquals(1, readers.size());
	}

	/** Talk's capture stopped while it waits on the microphone and started again at once reads the new recorder in one loop: the stopped loop ends with its own recorder. */
	@Test
	public void captureStoppedDuringAReadAndStartedAgainReadsTheNewRecorderInOneLoop() throws Exception {
		Map<AudioRecord, Set<Thread>> readers = new ConcurrentHashMap<>();
		AtomicReference<AudioRecord> first = new AtomicReference<>();
		CountDownLatch restarted = new CountDownLatch(1);
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				readers.computeIfAbsent(record, r -> ConcurrentHashMap.newKeySet()).add(Thread.currentThread());
				first.compareAndSet(null, record);
				try {
					if (record == first.get()) {
						restarted.await(5, TimeUnit.SECONDS); // the first read is still waiting for sound when the stop comes
					} else {
						Thread.sleep(20);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return sizeInBytes;
			}
		});
		VoiceHelper voice = VoiceHelper.newInstance();
		voice.startCapture();
		waitFor("the first capture reads", () -> first.get() != null);
		voice.stopRecording("IPHOMC-000001-PLAIN");
		voice.startCapture();
		waitFor("the second capture reads", () -> readers.size() == 2);
		restarted.countDown();
		Thread.sleep(200);
		voice.stopRecording("IPHOMC-000001-PLAIN");
		readers.remove(first.get());
		assertEquals(1, readers.values().iterator().next().size());
	}

	/** Talks in a row (here to a camera not connected, so each one fails at once) leave no more threads than the talk pool's two. */
	@Test
	public void talksInARowLeaveAtMostThePoolsTwoThreads() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		VoiceHelper voice = VoiceHelper.newInstance();
		for (int talk = 0; talk < 5; talk++) {
			int[] result = {1};
			voice.startSending("IPHOMC-000001-PLAIN", r -> result[0] = r);
			waitFor("talk " + talk + " ended", () -> !voice.isActive());
			assertEquals(-1, result[0]);
		}
		long added = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && t.getName().startsWith("pool-")).count();
		assertTrue(added + " new pool threads", added <= 2);
	}

	/** The phone's audio effects (those of this Android version): the ones made and not yet released. */
	@Implements(AudioEffect.class)
	public static class PhoneEffects extends ShadowAudioEffect {
		static final List<AudioEffect> live = new CopyOnWriteArrayList<>();
		@RealObject
		AudioEffect effect;

		@Implementation
		protected int native_setup(Object audioEffectThis, String type, String uuid, int priority, int audioSession, int deviceType,
				String deviceAddress, int[] id, Object[] desc, Parcel attributionSource, boolean probe) {
			live.add(effect);
			return 0;
		}

		@Override
		@Implementation
		protected void native_release() {
			live.remove(effect);
		}
	}

	/** Talk's capture stopped and started again keeps echo cancelling: the stopped recorder's canceler goes and the new recorder gets its own. */
	@Test
	public void captureStartedAgainAfterAStopHasAnEchoCanceler() throws Exception {
		ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(), "bb392ec0-8d4d-11e0-a896-0002a5d5c51b", AudioEffect.EFFECT_INSERT, "Acoustic Echo Canceler", "the phone"));
		PhoneEffects.live.clear();
		Set<Thread> readers = microphone();
		VoiceHelper voice = VoiceHelper.newInstance();
		voice.startSending("IPHOMC-000001-PLAIN", null); // a camera not connected: the talk fails, its pool stays
		waitFor("the talk ended", () -> !voice.isActive());
		assertEquals(1, PhoneEffects.live.size());
		AudioEffect first = PhoneEffects.live.get(0);
		voice.startCapture();
		waitFor("the first capture reads", () -> !readers.isEmpty());
		voice.stopRecording("IPHOMC-000001-PLAIN");
		Thread.sleep(100);
		readers.clear();
		voice.startCapture();
		waitFor("the second capture reads", () -> !readers.isEmpty());
		List<AudioEffect> second = new ArrayList<>(PhoneEffects.live);
		voice.stopRecording("IPHOMC-000001-PLAIN");
		assertEquals(1, second.size());
		assertFalse(second.contains(first));
	}

	/** Talk's capture started before any talk was sent, as the app's first use of talk, records. */
	@Test
	public void captureStartedBeforeAnyTalkRecords() throws Exception {
		Field pool = ThreadPoolHelper.class.getDeclaredField("threadPoolExecutor");
		pool.setAccessible(true);
		if (pool.get(null) != null) {
			((ExecutorService) pool.get(null)).shutdown();
		}
		pool.set(null, null); // the app just started: no talk has made the pool yet
		Set<Thread> readers = microphone();
		VoiceHelper voice = VoiceHelper.newInstance();
		voice.startCapture();
		waitFor("the capture reads", () -> !readers.isEmpty());
		voice.stopRecording("IPHOMC-000001-PLAIN");
	}

	/** Talk's audio effects released twice (at a stop and again at the end): the second time there is nothing left to release. */
	@Test
	public void effectsReleasedTwiceReleaseNothingTheSecondTime() {
		ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(), "bb392ec0-8d4d-11e0-a896-0002a5d5c51b", AudioEffect.EFFECT_INSERT, "Acoustic Echo Canceler", "the phone"));
		VoiceHelper voice = VoiceHelper.newInstance();
		assertTrue(voice.releaseEffects());
		assertFalse(voice.releaseEffects());
	}
}
